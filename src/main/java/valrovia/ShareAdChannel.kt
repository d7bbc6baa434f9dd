/*
 * Two channels that own no ads of their own. ShareAdChannel forwards every call and listener to
 * one target. ChainAdChannel spreads them over the registered channels named in ids. Only
 * isFullscreen belongs to them, set at construction.
 */
package valrovia

import android.app.Activity
import android.view.ViewGroup
import app.ads.log.AdEventListener

/** A placement under its own oid that shows the ads of [target]. */
class ShareAdChannel(oid: String, val target: AdChannel, private val fullscreen: Boolean) : AdChannel(oid) {
    override fun isFullscreen() = fullscreen

    override fun addListener(listener: AdEventListener) = target.addListener(listener)

    override fun removeListener(listener: AdEventListener) = target.removeListener(listener)

    override fun isReady(activity: Activity?) = target.isReady(activity)

    override fun loadAds(activity: Activity) = target.loadAds(activity)

    override fun show(activity: Activity) = target.show(activity)

    override fun createAdView(parent: ViewGroup) = target.createAdView(parent)
}

/** A placement that uses the first of the channels [ids] that has an ad. */
class ChainAdChannel(oid: String, val ids: List<String>, private val fullscreen: Boolean) : AdChannel(oid) {
    /**
     * The lookup runs on every call, so channels registered later join in and ids without a
     * channel are skipped.
     */
    private fun members() = ids.mapNotNull { AdChannelRegistry.find(it) }

    override fun isFullscreen() = fullscreen

    override fun addListener(listener: AdEventListener) = members().forEach { it.addListener(listener) }

    override fun removeListener(listener: AdEventListener) = members().forEach { it.removeListener(listener) }

    override fun isReady(activity: Activity?) = members().any { it.isReady(activity) }

    /**
     * map runs before any, so every member loads, not just those up to the first that starts.
     */
    override fun loadAds(activity: Activity) = members().map { it.loadAds(activity) }.any { it }

    /**
     * The order of ids decides: the first ready member shows, and with none ready the result is
     * false.
     */
    override fun show(activity: Activity) = members().firstOrNull { it.isReady(activity) }?.show(activity) ?: false

    override fun createAdView(parent: ViewGroup) = members().firstOrNull { it.isReady(null) }?.createAdView(parent)
}
