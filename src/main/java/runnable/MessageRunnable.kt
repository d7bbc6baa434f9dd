/*
 * Codes other than 2 do nothing. For code 2 the target must be Refreshable, or the cast throws.
 */
package runnable

import renvatro.Refreshable

/** Runs message [what] on [target] where it is posted: 2 refreshes it. */
class MessageRunnable(private val target: Any, private val what: Int) : Runnable {
    override fun run() {
        when (what) {
            2 -> (target as Refreshable).refresh()
        }
    }
}
