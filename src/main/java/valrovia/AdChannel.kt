/*
 * Base of every ad placement. Subclasses supply readiness, loading, showing and ad views, while
 * this class holds the listener list. id and oid return the same value. The cache methods default
 * to no ads and do nothing.
 */
package valrovia

import android.app.Activity
import android.view.ViewGroup
import app.ads.log.AdEventListener
import cache.CachedAd
import cache.DestroyableAdView
import java.util.concurrent.CopyOnWriteArrayList

/** One ad placement, found by its oid; listeners hear its load and show events. */
abstract class AdChannel(val oid: String) {
    /**
     * Copy-on-write, so listeners can be added or removed while events are being sent to them.
     */
    protected val listeners = CopyOnWriteArrayList<AdEventListener>()

    fun id() = oid

    fun oid() = oid

    abstract fun isFullscreen(): Boolean

    /** A fullscreen ad ends with its close, so a show listener stays until then. */
    val keepUntilClosed get() = isFullscreen()

    open fun addListener(listener: AdEventListener) {
        listeners.addIfAbsent(listener)
    }

    open fun removeListener(listener: AdEventListener) {
        listeners.remove(listener)
    }

    abstract fun isReady(activity: Activity?): Boolean

    abstract fun loadAds(activity: Activity): Boolean

    abstract fun show(activity: Activity): Boolean

    abstract fun createAdView(parent: ViewGroup): DestroyableAdView?

    open fun cachedAds(): List<CachedAd> = emptyList()

    open fun takeAds(): List<CachedAd> = emptyList()

    open fun restore(ads: List<CachedAd>) {}

    open fun fill(ads: List<CachedAd>) {}

    /**
     * Here clearing drops only the listeners; subclasses clear their own state on top.
     */
    open fun clear() {
        listeners.clear()
    }
}
