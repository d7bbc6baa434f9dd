/*
 * Pairs a white status bar with the light-bar appearance, so the bar's icons draw dark and stay
 * readable on white.
 */
package systembar

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

object StatusBar {
    /** A white status bar with dark icons. */
    fun setup(activity: Activity) {
        activity.window.statusBarColor = Color.WHITE
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = true
    }
}
