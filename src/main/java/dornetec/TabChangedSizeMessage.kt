/*
 * Builds a log line from SuperDetailBannerAdEvent.changeSize, read when invoke runs, and the
 * refresh flag fixed at construction.
 */
package dornetec

import kotlin.jvm.internal.Lambda

class TabChangedSizeMessage(val refresh: Boolean) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): String {
        return "SuperThemeBannerAd-> onTabChanged: changeSize: ${SuperDetailBannerAdEvent.changeSize}" +
                " , isRefresh: $refresh"
    }
}
