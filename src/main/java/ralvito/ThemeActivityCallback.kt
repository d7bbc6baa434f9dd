/*
 * Boolean callback that calls the activity's onConfirmed only when it receives true; false is
 * ignored.
 */
package ralvito

import com.quaberia.diy.theme.create.CreateThemeActivity

class ThemeActivityCallback(val activity: CreateThemeActivity) : (Boolean) -> Unit {

    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            activity.onConfirmed()
        }
    }
}
