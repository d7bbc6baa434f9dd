/*
 * setOnClick installs a debouncing listener; each listener keeps its own last-tap time.
 */
package click

import android.os.SystemClock
import android.view.View

object ClickListeners {
    /** Calls [block] on a click, ignoring a second tap within 500 ms. */
    class ClickListenerAdapter(private val block: (View) -> Unit) : View.OnClickListener {
        /**
         * Starting at -1000 lets the first tap through even at elapsed time 0, since 0 - (-1000)
         * is not under 500.
         */
        private var last = -1000L

        override fun onClick(v: View) {
            val now = SystemClock.elapsedRealtime()
            if (now - last < 500) return
            last = now
            block(v)
        }
    }
}

fun View.setOnClick(block: (View) -> Unit) = setOnClickListener(ClickListeners.ClickListenerAdapter(block))
