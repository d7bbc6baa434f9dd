/*
 * Holds the inflated ad row binding so the adapter can reach its adContainer.
 */
package app.ui.sticker

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemStickerListAdBinding

class StickerAdViewHolder(val binding: ItemStickerListAdBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object
}
