/*
 * Adapter for the theme list; all behaviour, including the item click callback, comes from
 * RecommendAdapter.
 */
package themelist

import com.bralerix.data.model.Item
import recommendui.RecommendAdapter

class ThemeAdapter(onClick: (Item) -> Unit) : RecommendAdapter(onClick)
