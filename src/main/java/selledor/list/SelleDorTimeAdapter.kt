/*
 * Lists interval time options and marks the one whose name equals selectedName. updateData
 * replaces the items and the selection together, then redraws every row.
 */
package selledor.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.selledor.data.SelleDorIntervalTimeItem
import ui.setOnClick
import timeclick.TimeClickAction
import popup.SpecificTimeViewHolder

class SelleDorTimeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selectedName: String? = null
    val items = ArrayList<SelleDorIntervalTimeItem>()
    var onItemClick: ((SelleDorIntervalTimeItem) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SpecificTimeViewHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        if (holder is SpecificTimeViewHolder) {
            val selected = selectedName
            // Read at bind time, so a callback assigned later reaches rows as they are rebound.
            val clickCallback = onItemClick
            // Selection matches by name, so two items sharing a name are both marked.
            holder.binding.tvTime.isSelected = item.name == selected
            holder.binding.tvTime.text = item.name
            holder.binding.tvTime.setOnClick(TimeClickAction(clickCallback, item))
        }
    }

    fun updateData(list: List<SelleDorIntervalTimeItem>, name: String?) {
        items.clear()
        items.addAll(list)
        selectedName = name
        // Refreshes the whole list with no diffing, because both the items and the selection may
        // have changed.
        notifyDataSetChanged()
    }
}
