/*
 * Pages the view pager back to selectedIndex, or does nothing without a pager.
 */
package app.sticker.store

internal fun HomeFragment.restorePageCoroutine() {
    viewPager?.setCurrentItem(selectedIndex)
}
