/*
 * Adapter for the text-art list; all behaviour, including the item click callback, comes from
 * RecommendAdapter.
 */
package textartlist

import com.bralerix.data.model.Item
import recommendui.RecommendAdapter

class TextArtAdapter(onClick: (Item) -> Unit) : RecommendAdapter(onClick)
