package app.dralaza

import com.bralerix.ui.themes.detail.ThemeDetailFragment
import extensions.hide
import extensions.show

class UnlockLoadingObserver(private val detailFragment: ThemeDetailFragment) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        // While loading, the unlock button gives way to the spinner, and the container stays
        // visible.
        if (loading) {
            detailFragment.binding.btnUnlock.hide()
            detailFragment.binding.loadingBar.show()
            detailFragment.binding.flUnlock.show()
        } else {
            detailFragment.showUnlock()
        }
    }
}
