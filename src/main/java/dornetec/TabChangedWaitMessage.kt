/*
 * Builds a log line showing SuperDetailBannerAdEvent.waitRefresh as read when invoke runs, not
 * when the object is created.
 */
package dornetec

import kotlin.jvm.internal.Lambda

object TabChangedWaitMessage : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): String {
        return "SuperThemeBannerAd-> onTabChanged: waitRefresh: ${SuperDetailBannerAdEvent.waitRefresh}"
    }
}
