/*
 * Ages each loaded ad out after one hour; AdCache holds the ads in a list, and pruneAds drops
 * expired ones, destroying any that are DestroyableAd.
 */
package cache

import android.os.SystemClock
import com.kk.adpack.config.AdUnit

/** A loaded ad of [adUnit], held in its channel's cache until shown or expired. */
open class CachedAd(
    val oid: String,
    val adUnit: AdUnit,
    val ad: Any,
    val loadedAt: Long = SystemClock.elapsedRealtime(),
) {
    /**
     * Strictly greater: an ad loaded at 1,000 ms is still fresh at 3,601,000 and expired from
     * 3,601,001.
     */
    open fun isExpired() = SystemClock.elapsedRealtime() - loadedAt > EXPIRE_MILLIS

    override fun toString() = "CachedAd($oid, ${adUnit.value})"

    companion object {
        const val EXPIRE_MILLIS = 3_600_000L
    }
}

/** A cached ad that holds SDK resources. */
interface DestroyableAd {
    fun destroy()
}

/** An ad view placed into a container. */
interface DestroyableAdView {
    fun destroy()
}

class AdCache {
    val ads = java.util.LinkedList<CachedAd>()

    fun size() = ads.size

    fun pruneAds() {
        ads.filter { it.isExpired() }.forEach {
            ads.remove(it)
            (it as? DestroyableAd)?.destroy()
        }
    }
}

/** Highest priority first; equal priorities keep the older ad first. */
class PriorityComparator : Comparator<CachedAd> {
    /**
     * Arguments are swapped to sort high priority first; negating loadedAt then puts, say, an ad
     * loaded at 100 before one loaded at 200.
     */
    override fun compare(o1: CachedAd, o2: CachedAd): Int =
        compareValuesBy(o2, o1, { it.adUnit.priority }, { -it.loadedAt })
}

/**
 * A () -> String, so the text is built only when invoked.
 */
class CacheUpdateMessage(
    val sizeBefore: Int,
    val sizeAfterRemove: Int,
    val sizeAfterAdd: Int,
    val cachedAds: List<CachedAd>,
) : () -> String {
    override fun invoke() = "cache update: $sizeBefore -> $sizeAfterRemove -> $sizeAfterAdd, added $cachedAds"
}
