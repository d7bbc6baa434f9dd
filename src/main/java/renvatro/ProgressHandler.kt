/*
 * Shows download progress in the activity's progress bar and its percent label. Values outside 0
 * to 100 are ignored, and reaching 100 switches to the action view.
 */
package renvatro

import com.bralerix.ui.themes.download.RenvaTroActivity

class ProgressHandler(activity: RenvaTroActivity) : Function1<Any?, Unit> {
    val activity: RenvaTroActivity = activity
    override fun invoke(value: Any?) {
        val progress = value as Int
        if (progress < 0 || progress >= 101) return
        val binding = activity._binding!!
        binding.progressLayout.progressBar.setProgress(progress)
        binding.progressLayout.progressText.setText("$progress%")
        if (progress == 100) {
            activity.showActionView()
        }
    }
}
