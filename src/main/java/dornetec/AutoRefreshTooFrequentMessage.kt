/*
 * Lazily produces the fixed log text saying an auto-refresh was refused as too frequent.
 */
package dornetec

import kotlin.jvm.internal.Lambda

object AutoRefreshTooFrequentMessage : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): String {
        return "SuperThemeBannerAd-> onAutoRefresh: refresh fail: too frequent "
    }
}
