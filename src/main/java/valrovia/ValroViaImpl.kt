/*
 * Runs one ad scene by loading ad units level by level from adUnitLevels into an AdCache, then
 * handing cached ads out for showing, polling or views. loadAds goes through prepareAdLoaders and
 * computeAdUnitsToFill to startLoading. Each loader reports back through the AdUnitEventListener
 * callbacks, which call onUnitLoadCompleted to drop the unit from loadingAdUnits; once none is
 * pending, that method moves loadingLevel up or back to 0. Three fields hold the shared state:
 * loadingAdUnits decides isLoading, loadingLevel picks the level, and dispatchedLoadCompleted
 * decides whether callbacks may still call loadNextLevel or retryOrFail. Shows and load starts
 * both lead into refillIfPossible.
 */
package valrovia

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import androidx.annotation.CallSuper
import cache.AdCache
import cache.CacheUpdateMessage
import cache.CachedAd
import cache.DestroyableAd
import cache.DestroyableAdView
import cache.PriorityComparator
import util.ActivityUtils
import com.kk.adpack.config.AdUnit
import factory.AdLoaderFactory
import app.ads.log.AdUnitEventListener
import loader.AdLoader
import strategy.CallbackLoadStrategy
import strategy.LoadStrategy

/**
 * 广告场景实现
 *
 * 职责：
 * - 管理场景内的广告加载策略
 * - 处理广告缓存
 * - 实现展示控制
 * - 触发刷新机制
 */
class ValroViaImpl(
    oid: String,
    internal val adUnitLevels: List<List<AdUnit>>,
    val refill: Boolean,
    val fillCount: Int,
    internal val loadStrategy: LoadStrategy,
    val fullscreenFormat: Boolean,
    val scatterLoading: Boolean,
) : BaseValroVia(oid), AdUnitEventListener {
    /**
     * Index into adUnitLevels being loaded; onUnitLoadCompleted raises it and sets it back to 0
     * when no further level applies, and a start at 0 makes startLoading reset strategy and load
     * state.
     */
    internal var loadingLevel = 0

    /**
     * Set by onLoadCompleted or onAllLoadsDone; while false, load callbacks may call loadNextLevel
     * or retryOrFail, and it is cleared only when loading starts at level 0.
     */
    private var dispatchedLoadCompleted = false

    private val adCache = AdCache()
    /**
     * One entry per started loader that has not yet reported loaded or failed, so a unit loaded
     * twice appears twice; non-empty means isLoading() is true.
     */
    private var loadingAdUnits = arrayListOf<AdUnit>()
    /**
     * Main-looper handler used to defer every loader but the first when scatterLoading is on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        (loadStrategy as? CallbackLoadStrategy)?.apply {
            retryCallback = {
                log(AdLoadRequestMessage(oid))
                if (!dispatchedLoadCompleted && hasCachedAd()) {
                    loadNextLevel()
                }
            }
        }
        log(ValroViaInitMessage(oid, this))
    }

    override fun createAdView(parent: ViewGroup): DestroyableAdView? {
        // Returns null when no ad is available or no presenter fits its unit.
        val nextAdView = nextAdView() ?: return null
        val presenter = findPresenter(oid, nextAdView.adUnit, this) ?: return null
        return presenter.createAdView(parent, nextAdView)
    }

    // 计算需要补充的广告单元
    private fun computeAdUnitsToFill(adUnits: List<AdUnit>): List<AdUnit> {
        val result = ArrayList<AdUnit>()
        // Units with exactly the first unit's priority form the high tier and all others the low
        // tier; an empty list would throw here, which prepareAdLoaders guards against and
        // refillIfPossible avoids by passing one unit.
        val priority = adUnits[0].priority

        // 这一部分高优广告单元可以多加载，参考fillCount
        val hPriorityAdUnits = ArrayList<AdUnit>()
        val lPriorityAdUnits = ArrayList<AdUnit>()
        adUnits.forEach {
            if (it.priority == priority) {
                hPriorityAdUnits.add(it)
            } else {
                lPriorityAdUnits.add(it)
            }
        }

        for (hId in hPriorityAdUnits) {
            adCache.pruneAds()
            // The cache does not change inside this loop, so every high unit gets the same count.
            // Example: fillCount 3, one cached ad at or above this priority, two high units gives
            // 2 copies each, 4 loaders in total. Cached ads of higher priority also count toward
            // the fill, and so do loads still pending.
            val needFill = fillCount - adCache.ads.count { it.adUnit.priority >= priority } -
                loadingAdUnits.count { it.priority >= priority }

            if (needFill > 0) {
                for (j in 0 until needFill) {
                    result.add(hId)
                }
            }
        }

        // 这一部分低优广告单元只能加载一份，如果已经存在直接舍弃
        for (adUnit in lPriorityAdUnits) {
            // Low tier: a unit is added once at most, and only if no cached ad has the same value;
            // pending loads are not counted here.
            val id = adUnit.value
            adCache.pruneAds()
            val needFill = 1 - adCache.ads.count { it.adUnit.value == id }
            if (needFill > 0) {
                result.add(adUnit)
            }
        }
        log({ "$oid , computeAdUnitsToFill(): adUnitsToFill: $result" })
        return result
    }

    private fun onUnitLoadCompleted(adUnit: AdUnit) {
        // Removes only the first matching entry, since one unit may be pending several times; a
        // unit not found (index -1) is ignored.
        val index = loadingAdUnits.indexOfFirst { it == adUnit }
        if (index != -1) {
            loadingAdUnits.removeAt(index)
        }
        log({
            "$oid ,ValroViaImpl: , onUnitLoadCompleted(), index: " +
                "$index, loadingAdUnits.size: " +
                "${loadingAdUnits.size}"
        }, Log.DEBUG)
        // Level changes happen only after every pending loader has reported.
        if (!isLoading()) {
            val activity = currentActivity()
            // Advances only with an attached activity, a cache below fillCount and a level left;
            // with 3 levels, level 1 moves to 2 but level 2 resets to 0.
            if (activity != null && adCache.size() < fillCount &&
                loadingLevel < adUnitLevels.size - 1 // 还有层级可以加载
            ) {
                log({ "$oid , ValroViaImpl: , onUnitLoadCompleted(), " +
                    "restart load, loadingLevel: ${loadingLevel}" }, Log.DEBUG)
                loadingLevel++
                loadAds(activity)
            } else {
                loadingLevel = 0
                log({
                    "$oid , ValroViaImpl: , onUnitLoadCompleted(),  " +
                        "--- all loads completed, current cache size ${adCache.size()} ---"
                }, Log.WARN)
            }
        }
    }

    /**
     * Returns null when loading is in progress, the current level is missing or empty, or nothing
     * needs filling; verbose only controls the skip logs.
     */
    private fun prepareAdLoaders(verbose: Boolean): List<AdLoader>? {
        val adUnitLevels = this.adUnitLevels
        if (isLoading()) {
            if (verbose) log({ "$oid , prepareAdLoaders(): is loading, load skipped" }, Log.VERBOSE)
            return null
        }
        val adUnits = adUnitLevels.getOrNull(loadingLevel)
        if (adUnits.isNullOrEmpty()) {
            if (verbose) log(
                { "$oid, prepareAdLoaders(): level $loadingLevel id configs is empty, SHOULD NOT BE HERE!" },
                Log.ERROR
            )
            return null
        }
        val adUnitsToFill = computeAdUnitsToFill(adUnits)
        if (adUnitsToFill.isEmpty()) {
            if (verbose) log({ "$oid , prepareAdLoaders(), cache filled, load skipped" }, Log.VERBOSE)
            return null
        }

        log({ "oid: $oid , prepareAdLoaders(): create AdLoader " })
        // Each list entry gets its own loader, so a unit repeated by the fill count is loaded that
        // many times.
        return adUnitsToFill.map { AdLoaderFactory.create(oid, it, this) }
    }

    /**
     * Tries a full scene refill first; only when that starts nothing does it reload this single
     * unit, and only if the unit allows refill.
     */
    private fun refillIfPossible(adUnit: AdUnit) {
        val activity = currentActivity() ?: return
        if (ActivityUtils.isGone(activity)) {
            log({ "$oid , refillIfPossible(), activity is finishing" }, Log.ERROR)
            return
        }
        var refillTriggered = false

        if (refill) {
            // refillTriggered becomes true only when a non-empty loader list was started.
            refillTriggered = prepareAdLoaders(false)?.takeIf { it.isNotEmpty() }?.also {
                log(RefillSceneMessage(this@ValroViaImpl), Log.DEBUG)
                startLoading(activity, it)
            } != null
        }

        if (!refillTriggered && adUnit.refill) {
            // With a one-unit list this unit is the high tier, so up to fillCount copies may be
            // loaded; these loaders skip level reset and scatter posting but are still tracked in
            // loadingAdUnits.
            val adUnitsToFill = computeAdUnitsToFill(listOf(adUnit))
            val loaders = adUnitsToFill.map { AdLoaderFactory.create(oid, it, this) }
            log(RefillUnitMessage(this, adUnit), Log.DEBUG)
            loadingAdUnits.addAll(loaders.map { it.adUnit })
            loaders.forEach { it.load(activity) }
        }
    }

    private fun startLoading(activity: Activity, loaders: List<AdLoader>) {
        // Only a level-0 start resets activity, completion flag, strategy and load state; later
        // levels keep them.
        if (loadingLevel == 0) { // 初始状态
            attachActivity(activity)
            dispatchedLoadCompleted = false
            loadStrategy.reset()
            resetLoadState()
        }
        log({
            "$oid , startLoading(): " +
                "--- start loading level $loadingLevel, scatter: $scatterLoading ---," +
                " dispatchedLoadCompleted: $dispatchedLoadCompleted"
        }, Log.DEBUG)
        // Units are recorded before any load call, so callbacks fired from load, such as
        // onAdUnitLoadStarted reaching prepareAdLoaders, already see loading in progress.
        loadingAdUnits.addAll(loaders.map { it.adUnit })
        log({ "$oid , startLoading(): loadingAdUnits.size: ${loadingAdUnits.size}" }, Log.DEBUG)
        for ((i, loader) in loaders.withIndex()) {
            // With scatterLoading the first loader starts at once and each of the rest is posted
            // as its own main-looper message.
            if (i == 0 || !scatterLoading) {
                loader.load(activity)
            } else mainHandler.post {
                loader.load(activity)
            }
        }
    }

    override fun loadAds(activity: Activity): Boolean {
        // False means prepareAdLoaders declined; true means loaders were started.
        val loaders: List<AdLoader> = prepareAdLoaders(true) ?: return false
        startLoading(activity, loaders)
        return true
    }

    override fun isLoading(source: String?): Boolean {
        // A null source counts any pending unit; otherwise only pending units with that source
        // count.
        val flag = if (source == null) loadingAdUnits.isNotEmpty()
        else loadingAdUnits.any { it.source == source }
        log({ "$oid , isLoading(): $flag, source: $source , loadingAdUnits: $loadingAdUnits" })
        return flag
    }

    override fun clear() {
        super.clear()
        // Destroys destroyable cached ads before emptying the cache; pending loaders and
        // loadingLevel are left unchanged.
        for (ad in adCache.ads) {
            if (ad is DestroyableAd) {
                ad.destroy()
            }
        }
        adCache.ads.clear()
    }

    override fun pollAd(): CachedAd? {
        // Prunes, sorts with PriorityComparator when more than one ad is left, then removes and
        // returns the head.
        adCache.pruneAds()
        val ads = adCache.ads
        if (ads.size > 1) {
            ads.sortWith(PriorityComparator())
        }
        return adCache.ads.poll()
    }

    override fun getCachedAds(): List<CachedAd> {
        // Returns a copy, so changes by the caller do not reach the cache.
        return if (adCache.size() > 0) ArrayList(adCache.ads) else emptyList()
    }

    // 添加到广告场景缓存中
    override fun addAds(cachedAds: List<CachedAd>) {
        super.addAds(cachedAds)
        try {
            if (cachedAds.isNotEmpty()) {
                // Given ads are removed and then inserted at the front, so they are not duplicated
                // and lead in their given order; cache [A,B] plus [B,C] gives [B,C,A].
                val sizeBefore = adCache.ads.size
                adCache.ads.removeAll(cachedAds.toSet())
                val sizeAfterRemove = adCache.ads.size
                adCache.ads.addAll(0, cachedAds)
                val sizeAfterAdd = adCache.ads.size
                log(CacheUpdateMessage(sizeBefore, sizeAfterRemove, sizeAfterAdd, cachedAds))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAdUnitShowed(oid: String, adUnit: AdUnit) {
        super<AdUnitEventListener>.onAdUnitShowed(oid, adUnit)
        onAdShown()
        // 本次展示后刷新广告场景
        refillIfPossible(adUnit)
    }

    override fun onAdUnitRewardEarned(oid: String, adUnit: AdUnit) {
        super<AdUnitEventListener>.onAdUnitRewardEarned(oid, adUnit)
        onRewardEarned()
    }

    override fun onAdUnitLoaded(cachedAd: CachedAd) {
        super<AdUnitEventListener>.onAdUnitLoaded(cachedAd)
        // The ad is cached before onUnitLoadCompleted, so the level check there sees the new cache
        // size.
        adCache.ads.add(cachedAd)
        onUnitLoadCompleted(cachedAd.adUnit)
        log({ "ValroViaImpl: , onAdUnitLoaded(), dispatchedLoadCompleted: $dispatchedLoadCompleted" }, Log.DEBUG)
        // Until completion is dispatched, moves on when nothing is pending, or earlier when the
        // strategy decides from this unit and the units still pending.
        if (!dispatchedLoadCompleted) {
            if (!isLoading()) {
                loadNextLevel()
            } else if (loadStrategy.shouldLoadNext(cachedAd.adUnit, loadingAdUnits)) {
                loadNextLevel()
            }
        }
    }

    override fun showAd(activity: Activity): AdUnit? {
        val selectedAd = selectAd() ?: return null
        val presenter = findPresenter(oid, selectedAd.adUnit, this) ?: return null
        if (ActivityUtils.isGone(activity)) {
            log({ "$oid , show(), activity is finishing" }, Log.ERROR)
            return null
        }
        attachActivity(activity)
        presenter.show(activity, selectedAd)
        return selectedAd.adUnit
    }

    override fun onAdUnitLoadStarted(oid: String, adUnit: AdUnit) {
        super<AdUnitEventListener>.onAdUnitLoadStarted(oid, adUnit)
        // While this scene's loaders are pending, prepareAdLoaders returns null, so only the
        // single-unit refill path can run from here.
        markLoadStarted()
        refillIfPossible(adUnit)
    }

    override fun onAdUnitLoadError(oid: String, adUnit: AdUnit, errorMsg: String) {
        super<AdUnitEventListener>.onAdUnitLoadError(oid, adUnit, errorMsg)
        // Once the last pending loader fails and completion is not yet dispatched, the scene moves
        // on if anything is cached and otherwise retries or fails with this error.
        onUnitLoadCompleted(adUnit)
        log({ "ValroViaImpl: , onAdUnitLoadError(), dispatchedLoadCompleted: $dispatchedLoadCompleted" }, Log.DEBUG)
        if (!dispatchedLoadCompleted && !isLoading()) {
            if (hasCachedAd()) {
                loadNextLevel()
            } else {
                retryOrFail(errorMsg)
            }
        }
    }

    override fun hasCachedAd(source: String?): Boolean {
        return if (null == source) {
            // Without a source the cache size is read unpruned; with a source the cache is pruned
            // first and only ads of that source count.
            adCache.size() > 0
        } else {
            adCache.pruneAds()
            adCache.ads.count { it.adUnit.source == source } > 0
        }
    }

    override fun onAdUnitFailedToShow(oid: String, adUnit: AdUnit, errorMsg: String?) {
        super<AdUnitEventListener>.onAdUnitFailedToShow(oid, adUnit, errorMsg)
        // A show failure is reported through the load-error notification.
        notifyLoadError(errorMsg)
    }

    @CallSuper
    override fun onAdUnitClosed(oid: String, adUnit: AdUnit) {
        super<AdUnitEventListener>.onAdUnitClosed(oid, adUnit)
        onAdClosed()
    }

    /**
     * Either completion signal stops load callbacks from calling loadNextLevel or retryOrFail
     * until the next level-0 start.
     */
    override fun onLoadCompleted() {
        dispatchedLoadCompleted = true
    }

    override fun onAllLoadsDone() {
        dispatchedLoadCompleted = true
    }

    override fun isFullscreenFormat() = fullscreenFormat
}
