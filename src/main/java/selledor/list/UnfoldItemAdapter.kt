/*
 * Shows the selected wallpapers of an expanded group, loading each image with Glide from the
 * item's url. SelleDorPopAdapter fills this adapter as its unfoldAdapter. Only the first row shows
 * the fold label, which calls onClickAll(null). A tap on any row calls onClickItem with that row's
 * item.
 */
package selledor.list

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.selledor.data.SelleDorChildItem
import popup.PopupEventHandler
import popup.UnfoldViewHolder

/**
 * 已选择壁纸列表展开的适配器。
 */
class UnfoldItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<SelleDorChildItem>()
    /**
     * Passed to holders only when they are created, so it must be set before the first refresh.
     */
    var callback: PopupEventHandler? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return UnfoldViewHolder.create(parent, callback)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        if (holder is UnfoldViewHolder && item != null) {
            // Loading into the same view on rebind lets Glide drop the recycled view's earlier
            // request.
            Glide.with(holder.binding.ivWall).load(item.url)
                .into(holder.binding.ivWall)
            // Only the row at position 0 carries the fold label, so it appears once at the head of
            // the list.
            holder.binding.tvUnFold.isVisible = position == 0
            holder.binding.tvUnFold.setOnClickListener {
                holder.handler?.onClickAll(null)
            }
            holder.binding.root.setOnClickListener {
                holder.handler?.onClickItem(item)
            }
        }
    }
}
