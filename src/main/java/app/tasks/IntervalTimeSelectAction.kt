/*
 * Popup item callback that closes the fragment's interval popup first, then applies the chosen
 * interval time.
 */
package app.tasks

import com.bralerix.selledor.data.SelleDorIntervalTimeItem

class IntervalTimeSelectAction(private val fragment: SelleDorSettingsFragment) : (SelleDorIntervalTimeItem) -> Unit {
    override fun invoke(item: SelleDorIntervalTimeItem) {
        fragment.intervalPopup?.dismiss()
        fragment.setIntervalTime(item)
    }
}
