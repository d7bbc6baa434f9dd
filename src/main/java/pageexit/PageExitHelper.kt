/*
 * Acts only when the activity is its task's root; it then starts the package's launch intent, or
 * does nothing if there is none.
 */
package pageexit

import android.app.Activity

/** Leaving a page that began its task (opened from a notification or a link) goes on to the app's start page. */
object PageExitHelper {
    fun onPageExit(activity: Activity) {
        if (!activity.isTaskRoot) return
        activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let { activity.startActivity(it) }
    }
}
