/*
 * Reports the super_unlock_pop native_click event with type 0 and no parameters.
 */
package theme.pack.unlock

import track.EventTracker

object UnlockAnalyticsUtil {
    fun unlockClickNative() = EventTracker.report(0, "super_unlock_pop", "native_click", null)
}
