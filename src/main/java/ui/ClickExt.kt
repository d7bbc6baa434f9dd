/*
 * Throttles view clicks by the time elapsed since boot.
 */
package ui

import android.os.SystemClock
import android.view.View

private const val CLICK_INTERVAL = 500L

/** A click listener that ignores a second click on the same view within half a second. */
fun View.setOnClick(block: (View) -> Unit) {
    // Each call keeps its own value in the listener's closure. Starting at minus the interval lets
    // the first click pass even when elapsedRealtime is below 500.
    var last = -CLICK_INTERVAL
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= CLICK_INTERVAL) {
            last = now
            block(it)
        }
    }
}
