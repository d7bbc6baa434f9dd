package app.dralaza

import com.bralerix.ui.themes.detail.ThemeDetailFragment

/**
 * Forwards every type value unchanged to the fragment's updateForType.
 */
class ThemeTypeSetter(private val detailFragment: ThemeDetailFragment) : (Int) -> Unit {
    override fun invoke(type: Int) {
        detailFragment.updateForType(type)
    }
}
