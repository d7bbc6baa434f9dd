/*
 * Flips the view's selected state into the phone-unlock setting and refreshes the start button,
 * ignoring taps while a popup shows.
 */
package app.tasks

import android.view.View

class PhoneUnlockToggle(private val fragment: SelleDorSettingsFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        if (!fragment.isPopupShowing()) {
            view.isSelected = !view.isSelected
            fragment.selleDorSetting.phoneUnlockEnable = view.isSelected
            fragment.refreshStartButton()
        }
    }
}
