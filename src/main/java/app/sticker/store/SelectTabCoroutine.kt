/*
 * Stores the tab's list index in selectedIndex, pages there (animated only for FOR_YOU), then
 * refreshes the tab UI. It does nothing while tabList is null, and indexOf gives -1 for a tab not
 * in the list.
 */
package app.sticker.store

internal fun HomeFragment.selectTabCoroutine(tab: HomeFragment.TabType) {
    val tabs = tabList ?: return
    selectedIndex = tabs.tabs.indexOf(tab)
    if (tab == HomeFragment.TabType.FOR_YOU) {
        viewPager?.setCurrentItem(selectedIndex,  /* smoothScroll = */true)
    } else {
        viewPager?.setCurrentItem(selectedIndex)
    }
    updateSelectedTabUI()
}
