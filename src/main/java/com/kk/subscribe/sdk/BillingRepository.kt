/*
 * At construction, the subscription SKUs from SubscribeConfigManager are registered with the data
 * source. start combines one purchased-state flow per SKU and saves each combined value as the
 * subscription state, then opens the billing connection. querySkuDetails registers any new SKUs
 * and their detail flows before asking the source to query. The companion's init fills
 * BillingHolder's config before starting the holder's repository.
 */
package com.kk.subscribe.sdk

import android.app.Application
import billing.source.BillingHolder
import billing.source.IsPurchasedFlow
import com.ikeyboard.theme.pink.love.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.CombinedSkuStatesFlow
import me.SubscribeConfigManager

// The app's way into billing: the subscription state follows the subscription SKUs' purchase states.
class BillingRepository(val dataSource: BillingDataSource) {
    init {
        dataSource.subsSkus.addAll(SubscribeConfigManager.SUBSCRIPTION_SKUS)
    }

    // Run at each app start: connects billing and keeps the subscription state in step with it.
    fun start(scope: CoroutineScope) {
        val skus = SubscribeConfigManager.SUBSCRIPTION_SKUS
        // One IsPurchasedFlow per SKU, combined into one flow; it is collected in the given scope
        // until that scope is cancelled.
        CombinedSkuStatesFlow(skus.map { IsPurchasedFlow(dataSource.ensureSkuStateFlow(it)) }.toTypedArray())
            .onEach { SubscribeConfigManager.saveSubscriptionState(it) }
            .launchIn(scope)
        dataSource.billingClient.startConnection(dataSource)
    }

    suspend fun querySkuDetails(skus: List<String>) {
        skus.forEach { sku ->
            if (sku !in dataSource.subsSkus) dataSource.subsSkus.add(sku)
            dataSource.ensureSkuDetailsFlow(sku)
        }
        dataSource.querySkuDetails()
    }

    companion object {
        fun init(application: Application) {
            BillingHolder.config.application = application
            BillingHolder.config.publicKey = application.getString(R.string.billing_public_key)
            // SupervisorJob keeps one failing child coroutine from cancelling the others in this
            // scope; Dispatchers.Main runs them on the main thread.
            BillingHolder.config.defaultScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
            // Runs last, after the application, public key and scope are set on the config.
            BillingHolder.repository.start(BillingHolder.config.defaultScope)
        }
    }
}
