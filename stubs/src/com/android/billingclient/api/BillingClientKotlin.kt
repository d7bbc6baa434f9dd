// Stand-in for Google Play Billing's Kotlin extensions (billing-ktx); not the real SDK.
package com.android.billingclient.api

class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

class ConsumeResult(val billingResult: BillingResult, val purchaseToken: String?)

/**
 * These never suspend: each one answers at once on the calling thread, unlike the real extensions,
 * which wait for the client's callback.
 */
suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult {
    val list = ArrayList<SkuDetails>()
    return SkuDetailsResult(querySkuDetails(params, list), list)
}

suspend fun BillingClient.queryPurchasesAsync(skuType: String): PurchasesResult {
    val list = ArrayList<Purchase>()
    return PurchasesResult(queryPurchases(skuType, list), list)
}

suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult =
    ConsumeResult(consume(params.purchaseToken), params.purchaseToken)

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    acknowledge(params.purchaseToken)
