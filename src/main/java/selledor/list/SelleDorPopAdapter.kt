/*
 * Shows wallpaper groups as rows of two kinds: a group flagged as selected uses the selected
 * layout, and any other group uses the all layout. The layout resource id serves as the view type,
 * so onCreateViewHolder picks the holder class straight from it. A selected row either shows a
 * collapsed summary (count, up to three thumbnails, an add button, or an unlock or loading panel)
 * or expands by pushing its selected children into the holder's nested unfoldAdapter. An all row
 * pushes the unselected children into its own nested adapter.
 */
package selledor.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ikeyboard.theme.pink.love.R
import com.bralerix.data.model.wallpaper.isLocked
import ext.ViewUtils
import model.AutoWallGroup
import popup.AllViewHolder
import popup.PopupEventHandler
import popup.SelectedViewHolder

/**
 * 自动壁纸弹窗的分组列表适配器，分为已选中分组和全部壁纸分组两种样式。
 */
class SelleDorPopAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers change this list directly and must call a notify method afterwards, because nothing
     * here watches it.
     */
    val items = ArrayList<AutoWallGroup>()
    /**
     * Read only when a holder is created, so it should be set before rows are first laid out.
     */
    var callback: PopupEventHandler? = null

    /**
     * A position with no item falls to the all layout. onBindViewHolder then returns early for it.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position)
        return if (item?.isSelected == true) {
            R.layout.item_auto_wall_pop_selected
        } else {
            R.layout.item_auto_wall_pop_all
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than the selected layout yields an AllViewHolder.
        return if (viewType == R.layout.item_auto_wall_pop_selected) {
            SelectedViewHolder.create(parent, callback)
        } else {
            AllViewHolder.create(parent, callback)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        when (holder) {
            is SelectedViewHolder -> {
                // A missing item leaves the holder showing whatever it was last bound to.
                if (item == null) return
                val context = holder.binding.root.context
                val children = item.children
                // Used only to decide whether the unlock panel appears when nothing is selected.
                val unlockedItems = children.filter { !it.isLocked() }
                val selectedItems = children.filter { it.isSelect }
                // For example, 2 selected out of 5 children passes 2 and 5 into the format string.
                holder.binding.tvSelectCount.text =
                    context.getString(
                        R.string.wallpaper_auto_select_count, selectedItems.size, children.size
                    )
                if (item.collapsed) {
                    // Every optional view is hidden first, so a recycled holder keeps nothing from
                    // an earlier bind. Only the views that apply to this group are shown again
                    // below.
                    holder.binding.flFold.visibility = View.VISIBLE
                    ViewUtils.gone(holder.binding.rvSelected)
                    ViewUtils.gone(holder.binding.iv1)
                    ViewUtils.gone(holder.binding.iv2)
                    ViewUtils.gone(holder.binding.iv3)
                    ViewUtils.gone(holder.binding.ivSelect)
                    ViewUtils.gone(holder.binding.llAdd)
                    ViewUtils.gone(holder.binding.flUnlock)
                    ViewUtils.gone(holder.binding.tvFold)
                    // With nothing selected, the add button shows. If every child is locked, the
                    // unlock panel also shows, with a progress view instead of the unlock content
                    // while any child is loading.
                    if (selectedItems.isEmpty()) {
                        holder.binding.llAdd.visibility = View.VISIBLE
                        if (unlockedItems.isEmpty()) {
                            holder.binding.flUnlock.visibility = View.VISIBLE
                            val loadingChild = children.find { it.isLoading }
                            if (loadingChild != null) {
                                holder.binding.progressLoading.root.visibility = View.VISIBLE
                                ViewUtils.gone(holder.binding.clUnlock)
                            } else {
                                ViewUtils.gone(holder.binding.progressLoading.root)
                                holder.binding.clUnlock.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        holder.binding.ivSelect.visibility = View.VISIBLE
                        holder.binding.tvFold.visibility = View.VISIBLE
                        // The list is non-empty here, so else covers three or more. With 5
                        // selected, only the first three get thumbnails.
                        when (selectedItems.size) {
                            1 -> {
                                holder.bindThumb(holder.binding.iv1, selectedItems[0])
                            }

                            2 -> {
                                holder.bindThumb(holder.binding.iv1, selectedItems[0])
                                holder.bindThumb(holder.binding.iv2, selectedItems[1])
                            }

                            else -> {
                                holder.bindThumb(holder.binding.iv1, selectedItems[0])
                                holder.bindThumb(holder.binding.iv2, selectedItems[1])
                                holder.bindThumb(holder.binding.iv3, selectedItems[2])
                            }

                        }
                    }
                } else {
                    // The expanded state replaces the nested list with the selected children and
                    // redraws it in full.
                    ViewUtils.gone(holder.binding.flFold)
                    holder.binding.rvSelected.visibility = View.VISIBLE
                    // The callback is set before notifying, so holders the nested adapter creates
                    // during this refresh receive it.
                    holder.unfoldAdapter.callback = holder.handler
                    holder.unfoldAdapter.items.clear()
                    holder.unfoldAdapter.items.addAll(selectedItems)
                    holder.unfoldAdapter.notifyDataSetChanged()
                }
                // Listeners are set again on every bind so they capture this row's item, not one
                // from a recycled binding.
                holder.binding.llAdd.setOnClickListener {
                    holder.handler?.onClickAdd(item)
                }
                holder.binding.flFold.setOnClickListener {
                    holder.handler?.onClickAll(null)
                }
            }

            is AllViewHolder -> {
                if (item == null) return
                // Only unselected children appear here, so each child of the group shows in either
                // this row or the selected row.
                val allItems = item.children.filter { !it.isSelect }
                holder.adapter.listener = holder.handler
                holder.adapter.items.clear()
                holder.adapter.items.addAll(allItems)
                holder.adapter.notifyDataSetChanged()
            }
        }
    }
}
