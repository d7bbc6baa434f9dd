/*
 * A channel that keeps its own ad cache and maps the AdChannel contract onto it. Ready means an ad
 * is cached, show means showAd returned a unit, and takeAds drains the cache. Subclasses run the
 * loads and call the notify helpers, which pass events to the listeners. markLoadStarted reports
 * only once per cycle, until resetLoadState is called. The activity is held weakly, and clear
 * drops it.
 */
package valrovia

import adlog.AdLog
import android.app.Activity
import android.util.Log
import app.ads.log.AdUnitEventListener
import cache.CachedAd
import com.kk.adpack.config.AdUnit
import factory.AdLoaderFactory
import presenter.AdPresenter
import java.lang.ref.WeakReference

/** A channel with its own cache; tells its listeners what its loads and shows do. */
abstract class BaseValroVia(oid: String) : AdChannel(oid) {
    /**
     * Weak, so a stored activity can still be collected; currentActivity then returns null.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var loadStartNotified = false

    abstract fun isLoading(source: String? = null): Boolean

    abstract fun hasCachedAd(source: String? = null): Boolean

    abstract fun pollAd(): CachedAd?

    abstract fun getCachedAds(): List<CachedAd>

    abstract fun showAd(activity: Activity): AdUnit?

    abstract fun onLoadCompleted()

    abstract fun onAllLoadsDone()

    abstract fun isFullscreenFormat(): Boolean

    override fun isFullscreen() = isFullscreenFormat()

    override fun isReady(activity: Activity?) = hasCachedAd()

    override fun show(activity: Activity) = showAd(activity) != null

    override fun cachedAds() = getCachedAds()

    /**
     * Calls pollAd until it returns null and collects every ad returned.
     */
    override fun takeAds() = generateSequence { pollAd() }.toList()

    override fun restore(ads: List<CachedAd>) = addAds(ads)

    override fun fill(ads: List<CachedAd>) = addAds(ads)

    /**
     * restore and fill both route here; this base version only logs the count.
     */
    open fun addAds(cachedAds: List<CachedAd>) {
        log({ "$oid , addAds(): ${cachedAds.size}" })
    }

    override fun clear() {
        super.clear()
        activityRef = null
    }

    fun log(message: () -> String, level: Int = Log.INFO) = AdLog.log(level, message)

    fun currentActivity() = activityRef?.get()

    fun attachActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun resetLoadState() {
        loadStartNotified = false
    }

    fun markLoadStarted() {
        if (!loadStartNotified) {
            loadStartNotified = true
            listeners.forEach { it.onAdLoadStarted(oid) }
        }
    }

    /** Ends the load cycle for the listeners: the channel has an ad. */
    fun loadNextLevel() {
        // onLoadCompleted runs before listeners hear onAdLoaded, so subclass state is settled by
        // the time they react.
        onLoadCompleted()
        listeners.forEach { it.onAdLoaded(oid) }
    }

    fun retryOrFail(errorMsg: String) {
        // Failure keeps the same order: onAllLoadsDone runs first, then each listener hears the
        // error.
        onAllLoadsDone()
        listeners.forEach { it.onAdLoadError(oid, errorMsg) }
    }

    fun nextAdView() = pollAd()

    fun selectAd() = pollAd()

    fun findPresenter(oid: String, adUnit: AdUnit, listener: AdUnitEventListener): AdPresenter? =
        AdLoaderFactory.source(adUnit.source)?.presenter(oid, adUnit, listener)

    fun onAdShown() = listeners.forEach { it.onAdShowed(oid) }

    fun onAdClosed() = listeners.forEach { it.onAdClosed(oid) }

    fun onRewardEarned() = listeners.forEach { it.onRewardEarned(oid) }

    fun notifyLoadError(errorMsg: String?) = listeners.forEach { it.onAdFailedToShow(oid, errorMsg) }
}

/**
 * A lazy log message naming the oid, to pass to log.
 */
class AdLoadRequestMessage(val oid: String) : () -> String {
    override fun invoke() = "$oid , load timeout: request the next level"
}
