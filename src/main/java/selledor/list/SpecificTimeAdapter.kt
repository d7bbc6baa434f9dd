/*
 * Shows time entries as text labels and marks as selected each one whose name equals selectedName.
 * updateData replaces the list and the selection together and redraws every row. A tap passes the
 * tapped item to onItemClick.
 */
package selledor.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.setOnClick
import com.bralerix.selledor.data.SelleDorSpecificTimeItem
import popup.SpecificTimeViewHolder

class SpecificTimeAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<SelleDorSpecificTimeItem>()
    /**
     * Compared by equality with each item's name, so if names repeat, every match is drawn
     * selected.
     */
    var selectedName: String? = null
    var onItemClick: ((item: SelleDorSpecificTimeItem) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return SpecificTimeViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        if (holder is SpecificTimeViewHolder && item != null) {
            // Both values are copied at bind time. A later change to onItemClick reaches a row
            // only when that row is bound again.
            val selectedName = selectedName
            val onClickItemBlock = onItemClick
            holder.binding.tvTime.isSelected = item.name == selectedName
            holder.binding.tvTime.text = item.name
            holder.binding.tvTime.setOnClick {
                onClickItemBlock?.invoke(item)
            }
        }
    }

    /**
     * The whole list is redrawn, because changing the selection can alter any row.
     */
    fun updateData(list: List<SelleDorSpecificTimeItem>, name: String?) {
        items.clear()
        items.addAll(list)
        selectedName = name
        notifyDataSetChanged()
    }
}
