/*
 * Lets callers skip UI work on an activity that is null or ending.
 */
package util

import android.app.Activity

object ActivityUtils {
    /** True when [activity] is gone, finishing or destroyed. */
    fun isGone(activity: Activity?) = activity == null || activity.isFinishing || activity.isDestroyed
}
