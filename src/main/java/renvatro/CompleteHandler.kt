package renvatro

import com.bralerix.ui.themes.download.RenvaTroActivity

class CompleteHandler(activity: RenvaTroActivity) : Function1<Any?, Unit> {
    val activity: RenvaTroActivity = activity
    override fun invoke(value: Any?) {
        // The value is not used. Any Boolean or null shows the action view.
        activity.showActionView()
    }
}
