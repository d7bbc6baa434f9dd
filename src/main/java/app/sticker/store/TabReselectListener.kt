/*
 * On every tab selection, posts reportPageView to the tab layout's queue, so it runs after the
 * selection has been dispatched. Nothing is posted while the fragment arguments carry a JUMP_TAG
 * or JUMP_MINE entry type. Reselect and unselect events are ignored.
 */
package app.sticker.store

import bundleutil.BundleUtils
import com.google.android.material.tabs.TabLayout
import entry.EntryType

internal class TabReselectListener(private val fragment: StickerStoreFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val jumpTab = fragment.arguments?.let { BundleUtils.readEntryType(it) }
        if (jumpTab == EntryType.JUMP_TAG || jumpTab == EntryType.JUMP_MINE) return

        fragment.binding.tabLayout.post { fragment.reportPageView() }
    }
}
