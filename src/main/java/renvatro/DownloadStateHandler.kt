/*
 * Maps each new button state from an observed value to one of the activity's two views. DOWNLOAD
 * and APPLY show the action view, DOWNLOADING shows the downloading view, and null or any other
 * state changes nothing.
 */
package renvatro

import app.dralaza.ThemeButtonState
import com.bralerix.ui.themes.download.RenvaTroActivity

class DownloadStateHandler(activity: RenvaTroActivity) : Function1<Any?, Unit> {
    val activity: RenvaTroActivity = activity
    override fun invoke(value: Any?) {
        val state = value as ThemeButtonState?
        when (state) {
            ThemeButtonState.DOWNLOAD, ThemeButtonState.APPLY -> {
                activity.showActionView()
            }
            ThemeButtonState.DOWNLOADING -> {
                activity.showDownloadingView()
            }
            else -> {
            }
        }
    }
}
