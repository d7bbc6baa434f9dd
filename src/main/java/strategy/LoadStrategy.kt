/*
 * Strategies a channel consults as ad units finish loading, with reset starting each cycle.
 * CallbackLoadStrategy always answers false. Instead it runs retryCallback on the main looper
 * timeout milliseconds after the latest reset, and each new reset cancels the pending wait and
 * starts over. With a null retryCallback the timer does nothing.
 */
package strategy

import android.os.Handler
import android.os.Looper
import com.kk.adpack.config.AdUnit

/** Decides whether a channel reports its load done while units of the level are still loading. */
interface LoadStrategy {
    fun reset() {}

    fun shouldLoadNext(loaded: AdUnit, loading: List<AdUnit>): Boolean
}

/** Waits [timeout] ms from the start of a load cycle, then calls [retryCallback]. */
class CallbackLoadStrategy(val timeout: Long) : LoadStrategy {
    var retryCallback: (() -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())
    private val timeUp = Runnable { retryCallback?.invoke() }

    override fun reset() {
        handler.removeCallbacks(timeUp)
        handler.postDelayed(timeUp, timeout)
    }

    override fun shouldLoadNext(loaded: AdUnit, loading: List<AdUnit>) = false

    override fun toString() = "CallbackLoadStrategy($timeout)"
}
