/*
 * RecyclerView holder that keeps its ItemHolderBinding and uses the binding's root as the item
 * view.
 */
package selledor.detail

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemHolderBinding

/**
 * 封装了ViewBinding的ViewHolder
 * @property binding Binding对象
 */
class BindingHolder(val binding: ItemHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object

}
