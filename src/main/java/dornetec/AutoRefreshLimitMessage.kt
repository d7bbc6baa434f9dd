/*
 * Lazily produces the fixed log text saying auto-refresh went past its limit.
 */
package dornetec

import kotlin.jvm.internal.Lambda

object AutoRefreshLimitMessage : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): String {
        return "SuperThemeBannerAd-> onAutoRefresh: out limit"
    }
}
