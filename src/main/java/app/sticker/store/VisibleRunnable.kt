/*
 * Does nothing once the binding is gone; otherwise jumps without animation to selectedTab.
 */
package app.sticker.store

/** Run when the store shows again: puts the pager back on the last selected tab. */
internal class VisibleRunnable(private val fragment: StickerStoreFragment) : Runnable {
    override fun run() {
        fragment.bindingOrNull?.viewPager2?.setCurrentItem(fragment.selectedTab, false)
    }
}
