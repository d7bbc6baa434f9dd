/*
 * Reuses RecommendAdapter unchanged for sticker lists, passing the click handler through.
 */
package stickerlist

import com.bralerix.data.model.Item
import recommendui.RecommendAdapter

class StickerAdapter(onClick: (Item) -> Unit) : RecommendAdapter(onClick)
