/*
 * While unlocking runs, swaps the unlock button for the loading bar inside the unlock frame; when
 * it ends, restores the button through showUnlock.
 */
package app.dralaza

import extensions.gone as hide
import extensions.visible as show

class UnlockLoadingObserver(private val detailFragment: DralaZaDialog) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        if (loading) {
            detailFragment.binding.btnUnlock.hide()
            detailFragment.binding.loadingBar.show()
            detailFragment.binding.flUnlock.show()
        } else {
            detailFragment.showUnlock()
        }
    }
}
