/*
 * A RecyclerView holder built through create, which inflates the row in the parent's context. It
 * keeps the binding and the optional handler for the binding code.
 */
package viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemAutoWallAllBinding
import popup.PopupEventHandler

class AutoWallAllViewHolder(val binding: ItemAutoWallAllBinding, val handler: PopupEventHandler?) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup, handler: PopupEventHandler?) =
            AutoWallAllViewHolder(ItemAutoWallAllBinding.inflate(LayoutInflater.from(parent.context), parent), handler)
    }
}
