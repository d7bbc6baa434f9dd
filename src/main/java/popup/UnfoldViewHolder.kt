/*
 * Keeps an unfolded row's binding and a possibly null handler; create inflates the binding from
 * the parent's context, with the parent as container.
 */
package popup

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemAutoWallUnfoldBinding

class UnfoldViewHolder(val binding: ItemAutoWallUnfoldBinding, val handler: PopupEventHandler?) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup, handler: PopupEventHandler?) =
            UnfoldViewHolder(ItemAutoWallUnfoldBinding.inflate(LayoutInflater.from(parent.context), parent), handler)
    }
}
