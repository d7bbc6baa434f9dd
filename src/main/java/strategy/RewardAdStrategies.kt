/*
 * Wraps a retry action so it can be kept and run later through onRetry.
 */
package strategy

object RewardAdStrategies {
    /** Holds what a failed reward-ad step does when the user asks to try again. */
    class RetryHolder(private val retry: () -> Unit) {
        fun onRetry() = retry()
    }
}
