/*
 * Reads BillingHolder.config on each access; the flag is not cached.
 */
package billing.source

/** Whether billing's debug log is on: the billing config's [BillingConfig.isDebug] in [BillingHolder]. */
object BillingLogger {
    val isDebug get() = BillingHolder.config.isDebug
}
