package app.tasks

import android.view.View

class PhoneUnlockToggle(private val fragment: SelleDorSettingsFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        // Ignored while a time popup is open; the view's selected state becomes the setting.
        if (!fragment.isPopupShowing()) {
            it.isSelected = !it.isSelected
            fragment.selleDorSetting.phoneUnlockEnable = it.isSelected
            fragment.refreshStartButton()
        }
    }
}
