/*
 * Shows the dialog only when the activity is not finishing and its state is not saved, since show
 * would throw then; the tag check keeps a second copy from opening.
 */
package prompt

import androidx.fragment.app.FragmentActivity

/** Shows the home screen's prompt unless it is already showing. */
object PromptHelper {
    private const val TAG = "prompt"

    fun show(activity: FragmentActivity) {
        val manager = activity.supportFragmentManager
        if (!activity.isFinishing && !manager.isStateSaved && manager.findFragmentByTag(TAG) == null) PromptDialog().show(manager, TAG)
    }
}
