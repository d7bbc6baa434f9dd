/*
 * Banner loader for slot "super_detail_ba". refreshAd counts every request, reloads adView only
 * for non-subscribers, and records when each request happened.
 */
package dornetec

import android.os.SystemClock
import android.util.Log
import app.ads.AdLoader
import app.ads.RefreshLogMessage
import logging.LogConfig
import me.SubscribeConfigManager

object SuperDetailBannerAdEvent : AdLoader("super_detail_ba") {

    // 上一次刷新时间
    var lastRefreshTime = 0L

    var waitRefresh = false

    var changeSize = 0

    // 刷新次数
    var refreshCount = 0

    fun refreshAd() {
        refreshCount++
        if (!SubscribeConfigManager.isSubscribed()) {
            val message = RefreshLogMessage(this)
            if (LogConfig.enabled) {
                Log.i(LogConfig.tag, message.invoke() as String)
            }
            adView?.refresh()
        }
        // Set on every call, subscribed or not, from elapsedRealtime so wall-clock changes don't
        // skew intervals.
        lastRefreshTime = SystemClock.elapsedRealtime()
    }
}
