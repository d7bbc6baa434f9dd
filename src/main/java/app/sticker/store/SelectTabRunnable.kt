/*
 * Records the position on the fragment first, then turns the pager without animation if its
 * binding exists.
 */
package app.sticker.store

/** Opens the store tab at [position]; before the view exists it is kept for the store to open when shown. */
internal class SelectTabRunnable(private val fragment: StickerStoreFragment, private val position: Int) : Runnable {
    override fun run() {
        fragment.selectedTab = position
        fragment.bindingOrNull?.viewPager2?.setCurrentItem(position, false)
    }
}
