/*
 * Keeps a private copy of the list and replaces it whole on submitList, redrawing every cell. Item
 * cells are bound from name and icon, and one trailing cell is added when listener is set and the
 * list is not empty. The view holders are plain anonymous holders, so binding looks views up by id
 * every time.
 */
package recommendui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.Item
import com.bumptech.glide.Glide
import com.ikeyboard.theme.pink.love.R
import network.ServerJson

/** A recommendation row: its items (a tap calls onClick), then, once listener is set, a "more" cell calling it. */
open class RecommendAdapter(private val onClick: (Item) -> Unit = {}) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: (() -> Unit)? = null
    private val items = ArrayList<Item>()

    fun submitList(list: List<Item>) {
        // Copies the elements, so later changes to the caller's list do not reach the adapter
        // until it is submitted again.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    // With 5 items and listener set there are 6 cells, the sixth at position 5; with no listener
    // or no items there is no extra cell.
    override fun getItemCount() = items.size + if (listener != null && items.isNotEmpty()) 1 else 0

    // Any position past the items is the extra cell, matching the count above.
    override fun getItemViewType(position: Int) = if (position < items.size) TYPE_ITEM else TYPE_MORE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == TYPE_MORE) R.layout.item_recommend_more else R.layout.item_recommend
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == items.size) {
            // listener is read at tap time, so a later change of listener takes effect without
            // rebinding.
            holder.itemView.setOnClickListener { listener?.invoke() }
            return
        }
        // Every submitted item is cast to ResItem, so an item of another type throws here.
        val item = items[position] as ResItem
        holder.itemView.findViewById<TextView>(R.id.tv_name)!!.text = item.name
        val icon = holder.itemView.findViewById<ImageView>(R.id.iv_icon)!!
        // Rows without an icon hide the image view; an icon path goes through ServerJson.url, so a
        // relative path loads from the app server.
        icon.visibility = if (item.icon.isEmpty()) View.GONE else View.VISIBLE
        if (item.icon.isNotEmpty()) Glide.with(icon).load(ServerJson.url(item.icon)).into(icon)
        holder.itemView.setOnClickListener { onClick(item) }
    }

    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_MORE = 1
    }
}
