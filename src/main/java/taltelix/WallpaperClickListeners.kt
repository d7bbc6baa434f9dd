/*
 * Click handlers holding the fragment. Unlock moves the wallpaper state to 2, unlocking. Retry
 * reloads the wallpapers from the pack's current item and does nothing when there is none.
 */
package taltelix

import android.view.View

class ApplyClickListener(private val fragment: TalteLixFragment) : (View) -> Unit {
    override fun invoke(view: View) = fragment.wallpaperViewModel.apply()
}

class UnlockClickListener(private val fragment: TalteLixFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.wallpaperViewModel.state.value = 2
    }
}

class RetryListener(private val fragment: TalteLixFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.packViewModel.ralveTraItem?.let(fragment.wallpaperViewModel::initPackItem)
    }
}
