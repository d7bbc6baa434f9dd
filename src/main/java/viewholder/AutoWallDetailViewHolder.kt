/*
 * A RecyclerView holder built through create, which inflates the row in the parent's context. The
 * optional click function is kept for the binding code to call with a SelleDorChildItem; note that
 * create takes it before the parent.
 */
package viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.selledor.data.SelleDorChildItem
import databinding.ItemAutoWallDetailBinding

class AutoWallDetailViewHolder(val binding: ItemAutoWallDetailBinding, val onItemClick: ((SelleDorChildItem) -> Unit)?) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(onItemClick: ((SelleDorChildItem) -> Unit)?, parent: ViewGroup) =
            AutoWallDetailViewHolder(ItemAutoWallDetailBinding.inflate(LayoutInflater.from(parent.context), parent), onItemClick)
    }
}
