/*
 * Holds a horizontal list backed by one SelleDorAllAdapter made per holder; handler may be null,
 * and create inflates the row from the parent's context.
 */
package popup

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemAutoWallPopAllBinding
import selledor.list.SelleDorAllAdapter

/** The row of the images not selected. */
class AllViewHolder(val binding: ItemAutoWallPopAllBinding, val handler: PopupEventHandler?) :
    RecyclerView.ViewHolder(binding.root) {
    val adapter = SelleDorAllAdapter()

    init {
        // The layout manager and adapter are set once here, so rebinding the holder only needs new
        // data on adapter.
        binding.rvAll.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        binding.rvAll.adapter = adapter
    }

    companion object {
        fun create(parent: ViewGroup, handler: PopupEventHandler?) =
            AllViewHolder(ItemAutoWallPopAllBinding.inflate(LayoutInflater.from(parent.context), parent), handler)
    }
}
