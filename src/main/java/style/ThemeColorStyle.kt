/*
 * Sets the window's status bar color directly and leaves icon brightness as it is.
 */
package style

import android.app.Activity

/** Tints the activity's status bar with [color]. */
fun applyThemeColor(activity: Activity, color: Int) {
    activity.window.statusBarColor = color
}
