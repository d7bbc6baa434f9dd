/*
 * Runs on the timer's thread and posts a message runnable to the root view, so that work runs on
 * the UI thread.
 */
package renvatro

import com.bralerix.ui.themes.download.RenvaTroActivity
import java.util.TimerTask
import runnable.MessageRunnable

class ProgressPollTask(activity: RenvaTroActivity) : TimerTask() {
    companion object {
        const val IDLE_STATE = 0
    }

    val activity: RenvaTroActivity = activity

    override fun run() {
        // It skips the tick when the binding is gone.
        val root = activity._binding?.root ?: return
        root.post(MessageRunnable(activity, 2))
    }
}
