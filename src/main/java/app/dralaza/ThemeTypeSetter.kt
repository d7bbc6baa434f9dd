/*
 * Forwards each type event's value to the sheet's updateForType.
 */
package app.dralaza

class ThemeTypeSetter(private val detailFragment: DralaZaDialog) : (Int) -> Unit {
    override fun invoke(type: Int) {
        detailFragment.updateForType(type)
    }
}
