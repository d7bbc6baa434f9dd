/*
 * Lazily produces the fixed log text saying a tab-change refresh was refused as too frequent.
 */
package dornetec

import kotlin.jvm.internal.Lambda

object TabChangedTooFrequentMessage : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): String {
        return "SuperThemeBannerAd-> onTabChanged: refresh fail: too frequent "
    }
}
