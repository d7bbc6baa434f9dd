/*
 * Holds the settings used when the billing data source is first built; the three lateinit
 * properties must be assigned before then, or reading them throws.
 */
package billing.source

import android.app.Application
import kotlinx.coroutines.CoroutineScope

data class BillingConfig(var isDebug: Boolean = false) {
    lateinit var application: Application // required
    internal lateinit var publicKey: String // required
    internal lateinit var defaultScope: CoroutineScope // required

    /**
     * Reads every lateinit property, so it also throws if one is unset.
     */
    override fun toString(): String {
        return "BillingConfig(isDebug=$isDebug, publicKey='$publicKey', application=$application, defaultScope=$defaultScope)"
    }
}
