package app.dralaza

import com.bralerix.ui.themes.detail.ThemeDetailFragment

class ApplyStateObserver(private val fragment: ThemeDetailFragment) : (Unit?) -> Unit {
    /**
     * The emitted value is ignored. Any emission refreshes the apply state.
     */
    override fun invoke(p1: Unit?) {
        fragment.refreshApplyState()
    }
}
