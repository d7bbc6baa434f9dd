/*
 * Tracks the close under the activity's simple class name, with no extra parameters.
 */
package sj

import android.app.Activity
import hk.EventTracker

/** Reports that a resource detail page was closed. */
object ThemeFavoriteHelper {
    fun onPageClose(activity: Activity) = EventTracker.track(1, activity.javaClass.simpleName, "close", emptyMap())
}
