/*
 * Requeries SKU details only when the caller asks for freshness and the last query is more than
 * four hours old.
 */
package billing.source

import android.os.SystemClock
import android.util.Log
import com.kk.subscribe.sdk.BillingDataSource

internal suspend fun BillingDataSource.ensureSkuDetailsContinuation(fresh: Boolean) {
    if (fresh) {
        val now = SystemClock.elapsedRealtime()

        // Example: a last query at 1,000 ms and now at 14,401,001 ms gives a gap of 14,400,001,
        // which is over the limit.
        if (now - lastSkuDetailsTime > 14400000L)
        // Cache is older than four hours, so requery the Sku details
        {
            // The time is stored before querying, so a query that throws still blocks another
            // requery for four hours.
            lastSkuDetailsTime = SystemClock.elapsedRealtime()
            if (BillingHolder.debugLogging) {
                Log.v("Billing/DataSource", "ensureSkuDetailsFlow: Skus not fresh, requerying")
            }
            querySkuDetails()
        }
    }
}
