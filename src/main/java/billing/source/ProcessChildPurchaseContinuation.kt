/*
 * Handles one purchase. If its SKUs count as consumable, it consumes the purchase. Otherwise it
 * acknowledges an unacknowledged purchase through the billing client and, on success, marks its
 * SKUs as acknowledged. The caller's BooleanHolder keeps the consumable decision. The purchase's
 * SKUs go to events after consuming or after any acknowledge attempt, but not when the purchase
 * was already acknowledged.
 */
package billing.source

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase
import com.kk.subscribe.sdk.BillingDataSource

// Consumes a purchase of consumable SKUs; otherwise acknowledges it and marks its SKUs as acknowledged
internal suspend fun BillingDataSource.processChildPurchaseContinuation(
    purchase: Purchase,
    consumableFlag: BooleanHolder
) {

    // Order matters when the holder starts false: [non-consumable, consumable] ends true, but
    // [consumable, non-consumable] ends false at the break.
    for (sku in purchase.skus) {
        if (skuSet.contains(sku)) {
            consumableFlag.value = true
        } else if (consumableFlag.value) {
            if (BillingHolder.debugLogging) {
                Log.e(
                    "Billing/DataSource",
                    "executeProcessChildPurchase() : Purchase cannot contain a mixture of consumable and non-consumable items: ${purchase.skus}"
                )
            }
            consumableFlag.value = false
            break
        }
    }
    // Returns after consuming, so a consumed purchase is never acknowledged here.
    if (consumableFlag.value) {
        consumePurchase(purchase)
        events.tryEmit(purchase.skus)
        return
    }
    if (purchase.isAcknowledged) {
        return
    }


    // At this point, we have a valid purchase to acknowledge
    val ackPurchase = AcknowledgePurchaseParams.newBuilder()
        .setPurchaseToken(purchase.purchaseToken)
        .build()
    val ackPurchaseResult: BillingResult = billingClient.acknowledgePurchase(ackPurchase)
    if (BillingHolder.debugLogging) {
        Log.e(
            "Billing/DataSource",
            "executeProcessChildPurchase() : acknowledging result: ${ackPurchaseResult.responseCode} , message = ${ackPurchaseResult.debugMessage}"
        )
    }

    // Any non-OK code leaves SKU states unchanged, but events still emits below.
    if (ackPurchaseResult.responseCode == BillingClient.BillingResponseCode.OK) {
        purchase.skus.forEach { sku ->
            setSkuState(sku, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)
        }
    }

    events.tryEmit(purchase.skus)
}
/**
 * A mutable flag passed in, so the caller can read the consumable decision after the call.
 */
internal class BooleanHolder(var value: Boolean)
