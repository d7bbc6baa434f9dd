/*
 * Popup item callback that closes the fragment's specific-time popup first, then applies the
 * chosen specific time.
 */
package app.tasks

import com.bralerix.selledor.data.SelleDorSpecificTimeItem

class SpecificTimeSelectAction(private val fragment: SelleDorSettingsFragment) : (SelleDorSpecificTimeItem) -> Unit {
    override fun invoke(item: SelleDorSpecificTimeItem) {
        fragment.specificPopup?.dismiss()
        fragment.setSpecificTime(item)
    }
}
