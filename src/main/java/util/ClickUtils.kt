/*
 * Wraps an existing listener with a 500 ms click throttle measured on the elapsed clock.
 */
package util

import android.os.SystemClock
import android.view.View

object ClickUtils {
    /** Passes a click on unless it comes within 500 ms of the one before, so a double tap acts once. */
    class ClickListenerAdapter(private val listener: View.OnClickListener) : View.OnClickListener {
        /**
         * One adapter has one timer, so an adapter shared by two views throttles them together.
         */
        private var lastClick = 0L

        override fun onClick(view: View) {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick < 500) return
            lastClick = now
            listener.onClick(view)
        }
    }
}
