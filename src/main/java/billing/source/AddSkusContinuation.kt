package billing.source

import com.kk.subscribe.sdk.BillingDataSource

// Queries the SKU details, then refreshes the purchases
internal suspend fun BillingDataSource.addSkusContinuation() {
    // SKU details are queried first, and purchases are refreshed only after that finishes.
    querySkuDetails()
    refreshPurchases()
}
