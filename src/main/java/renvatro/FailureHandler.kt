/*
 * Reacts to the failure flag by showing a long snackbar with the download-failed text on the
 * activity's root view. It does nothing when the flag is false, and it needs the binding to be
 * set.
 */
package renvatro

import com.google.android.material.snackbar.Snackbar
import com.ikeyboard.theme.pink.love.R
import com.bralerix.ui.themes.download.RenvaTroActivity

class FailureHandler(activity: RenvaTroActivity) : Function1<Any?, Unit> {
    val activity: RenvaTroActivity = activity

    override fun invoke(value: Any?) {
        val result = value as Boolean
        if (result) {
            val binding = activity._binding!!
            Snackbar.make(binding.root, R.string.download_failed, Snackbar.LENGTH_LONG).show()
        }
    }
}
