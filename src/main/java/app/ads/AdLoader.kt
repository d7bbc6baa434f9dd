/*
 * A placement keyed by its oid that loads through the channel registry and shows ads into
 * containers. It keeps the last container ad so that ad is destroyed when replaced. Subscribed
 * users never get a container ad. loadAd drives the flow: it shows a cached ad at once, or else
 * registers a listener that shows the ad once it loads. That listener reaches the activity and
 * container only through the request holder's references, which may be cleared.
 */
package app.ads

import adcore.AdView2
import adlog.AdLog
import ads.preload.ActivityFinishingLog
import ads.preload.AdRequestHolder
import ads.preload.PreloadLog
import android.app.Activity
import android.view.ViewGroup
import app.ads.log.AdEventListener
import app.ads.log.AdEventReporter
import app.ads.log.LogAdEventListener
import util.ActivityUtils
import me.SubscribeConfigManager
import valrovia.AdChannelRegistry

/** A placement slot: loads ads of [key] and shows them over an activity or in a container. */
open class AdLoader(val key: String) : AdPlacement(key) {
    val oid get() = key

    /** The ad view last put into a container. */
    var adView: AdView2? = null

    /**
     * False when no channel is registered for the key, otherwise whatever the channel's loadAds
     * returns.
     */
    fun load(activity: Activity) = AdChannelRegistry.find(key)?.loadAds(activity) ?: false

    /** The name the pages use for loading ahead of showing. */
    fun preload(activity: Activity) = load(activity)

    /** On its page's resume: loads an ad unless one is ready. */
    fun resume(activity: Activity) {
        if (!isReady()) load(activity)
    }

    /** Puts a cached ad into [container]; false when none is ready. */
    fun showIn(container: ViewGroup): Boolean {
        if (SubscribeConfigManager.isSubscribed()) return false
        val view = AdChannelRegistry.find(key)?.createAdView(container) ?: return false
        // The old view is destroyed only when a different one came back, because destroying the
        // same view would remove the ad just shown.
        if (view !== adView) adView?.destroy()
        // A view that is not an AdView2 leaves adView null, yet the method still reports true.
        adView = view as? AdView2
        return true
    }

    companion object {
        /** Shows an ad of [slot] in [container], after loading one if none is ready; [preload] then loads the next. */
        fun loadAd(slot: AdLoader, container: ViewGroup, activity: Activity, preload: Boolean) {
            val holder = AdRequestHolder(slot.key, activity, container, null)
            AdLog.i(PreloadLog(holder, preload))
            if (ActivityUtils.isGone(activity)) return AdLog.e(ActivityFinishingLog(holder))
            val channel = AdChannelRegistry.find(slot.key) ?: return
            if (slot.showIn(container)) {
                if (preload) channel.loadAds(activity)
                return
            }
            if (SubscribeConfigManager.isSubscribed()) return
            // Every event other than a load goes to the logging listener by delegation, and
            // AdEventReporter wraps the whole listener with the channel.
            channel.addListener(AdEventReporter(channel, object : AdEventListener by LogAdEventListener {
                override fun onAdLoaded(oid: String) {
                    val target = holder.viewGroupRef.get() ?: return
                    val host = holder.activityRef.get() ?: return
                    // Showing is skipped once the host activity is gone. The next ad is preloaded
                    // only when the show succeeded and preload was asked for.
                    if (!ActivityUtils.isGone(host) && slot.showIn(target) && preload) channel.loadAds(host)
                }
            }))
            // The listener is registered before this load starts, so it is in place when the load
            // reports.
            channel.loadAds(activity)
        }
    }
}

open class InterstitialAdLoader(key: String) : AdLoader(key)

open class RewardAdLoader(key: String) : AdLoader(key)

/**
 * A lazy log message with the key and the held ad view's unit value, or null when no view is held.
 */
class RefreshLogMessage(val loader: AdLoader) : () -> Any {
    override fun invoke(): Any = "${loader.key} refreshAd(): adView=${loader.adView?.adUnit?.value}"
}
