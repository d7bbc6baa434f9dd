/*
 * Routes item callbacks from the unlock list into the fragment's shared ViewModel and adapter.
 * Select and unselect change the item's flag and then call updateCounts. Unlock clicks record the
 * click type and item before firing unlockEvent. Expand changes toggle the first group's collapsed
 * flag, redraw the list and report a fold or unfold stat.
 */
package app.tasks

import popup.PopupEventHandler
import com.bralerix.selledor.data.SelleDorChildItem
import model.AutoWallGroup
import common.Event
import tracker.StatParams
import tracker.StatReporter

/**
 * 适配器里 RecyclerView 的 item 交互回调集合。
 */
class SelleDorItemListener(private val fragment: SelleDorUnlockFragment) : PopupEventHandler {
    override fun onUnlockClick(item: SelleDorChildItem, type: String) {
        fragment.viewModel.apply {
            clickType = type
            selectedItem = item
            // clickType and selectedItem are assigned first, so an observer of unlockEvent sees
            // both already set.
            unlockEvent.value = Event(true)
        }
        fragment.viewModel.updateCounts()
    }

    override fun onItemUnselect(item: SelleDorChildItem) {
        item.isSelect = false
        fragment.viewModel.updateCounts()
    }

    override fun onItemSelect(item: SelleDorChildItem) {
        item.isSelect = true
        fragment.viewModel.updateCounts()
    }

    override fun onExpandChange(expend: Boolean) {
        // expend true opens the selected group; the reported event name records which way it went.
        fragment.adapter.items.firstOrNull()?.let {
            it.collapsed = !expend
        }
        fragment.adapter.notifyDataSetChanged()
        if (expend) {
            StatReporter.reportEvent(1, "selledor", "select_unfoldclick", StatParams.build(fragment.viewModel.buildTrackSpec()))
        } else {
            StatReporter.reportEvent(1, "selledor", "select_foldclick", StatParams.build(fragment.viewModel.buildTrackSpec()))
        }
    }

    /**
     * Scrolls to the last group, the full list that follows the grid group.
     */
    override fun onClickAdd(group: AutoWallGroup) = fragment.binding.rvWall.smoothScrollToPosition(fragment.adapter.itemCount - 1)

    /**
     * A collapsed first group is expanded, and an expanded one is folded; with no groups, null ==
     * true is false, so it reports a fold click.
     */
    override fun onClickAll(item: SelleDorChildItem?) = onExpandChange(fragment.adapter.items.firstOrNull()?.collapsed == true)

    /**
     * Tapping an item always deselects it, even one already unselected.
     */
    override fun onClickItem(item: SelleDorChildItem) = onItemUnselect(item)
}
