/*
 * When invoked, initializes the activity's view model using the application context.
 */
package app.ralvetra

import com.bralerix.ui.themes.group.detail.RalveTraDetailActivity

class RalveTraInitializer(val activity: RalveTraDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.getViewModel().initialize(activity.applicationContext)
    }
}
