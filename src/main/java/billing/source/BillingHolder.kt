package billing.source

import com.kk.subscribe.sdk.BillingRepository
import com.kk.subscribe.sdk.BillingDataSource

// Holds the billing configuration and lazily creates the shared data source and repository.
object BillingHolder {
val config = BillingConfig()

/**
 * Reads config on first access, so application, defaultScope and publicKey must be set before
 * then.
 */
val dataSource by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BillingDataSource(
            config.application,
            config.defaultScope,
            config.publicKey
        )
    }
/**
 * Creating the repository also creates dataSource if it does not exist yet.
 */
val repository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BillingRepository(
            dataSource
        )
    }
    var debugLogging = false
}
