package billing.source

import com.android.billingclient.api.Purchase
import com.kk.subscribe.sdk.BillingDataSource

// Emits the SKUs of a consumed purchase
internal suspend fun BillingDataSource.consumePurchaseWork(purchase: Purchase) {
    // The whole SKU list goes out as one value, not one value per SKU.
    skuEvents.emit(purchase.skus)
}
