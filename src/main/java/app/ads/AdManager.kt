/*
 * Starts the ad stack once: init sets up the AdMob and AppLovin SDKs on a background dispatcher
 * and, in parallel, builds the channel registry from the bundled ad config. Three readiness flags
 * must all be true before isInitialized is true. Each path that sets a flag calls
 * notifySdkInitialized, which runs registered listeners on the main thread. Remote config updates
 * rebuild the channels only when their version is higher than the stored one, and cached ads move
 * across by oid. The object also picks which popups to show from a remote setting.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import androidx.annotation.MainThread
import app.util.AppUtils
import valrovia.AdCacheMessage
import valrovia.AdChannelRegistry
import valrovia.AdScenesMessage
import appstartup.AppContextHolder
import app.ads.config.parseAdPositions
import ads.restrict.AdRestrictor
import adversion.AdVersionStore
import adversion.BuildMessage
import adversion.VersionMessage
import factory.AdLoaderFactory
import adlog.AdLog
import cache.CachedAd
import util.Md5
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.gson.Gson
import com.ikeyboard.theme.pink.love.R
import com.kk.adpack.config.AdConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogConfig
import placements.nudity
import placements.re_bind
import placements.re_font
import placements.re_start
import placements.stickerable
import placements.widgetic
import remoteconfig.RemoteConfig
import datasource.DatasetRemoteDataSource
import remotesync.RemoteSyncManager
import resource.RawResources
import rewardvideo.RewardVideoManager
import slots.timestamp
import slots.widgetic_title
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

object AdManager {
    interface InitListener {
        fun onInitialized()
    }

    interface InitializedListener : InitListener

    /**
     * Makes the init body run at most once; it is set before any work starts, so a failed run is
     * not retried.
     */
    val initStarted = AtomicBoolean(false)
    /**
     * Built on first access through gson, with the underscore naming policy from GsonFactory.
     */
    private val gsonLazy = lazy(GsonFactory)
    /**
     * Shared by init and onRemoteUpdate; coroutines run on the main dispatcher unless told
     * otherwise.
     */
    private val scopeLazy = lazy(ScopeFactory)
    /**
     * Keys are held weakly, so a listener with no other reference drops out without being called.
     * The value is the listener's simple class name, which addInitializedListener uses to keep one
     * pending listener per class.
     */
    val initListeners = WeakHashMap<InitListener, String>()
    var debugEnabled: Boolean = false

    /**
     * These are the three gates of isInitialized; this object only ever sets them to true.
     */
    val admobReady = AtomicBoolean(false)
    val applovinReady = AtomicBoolean(false)
    val configReady = AtomicBoolean(false)

    val gson: Gson get() = gsonLazy.value

    /**
     * Both callbacks go to onRemoteUpdate, which ignores configs that are not newer than the
     * stored version.
     */
    val remoteListener = object : RemoteConfig.Listener {
        override fun onUpdate() {
            if (debugEnabled) Log.i("AdPack:", " AdManager:  onUpdate: remoteConfig ")
            onRemoteUpdate()
        }

        override fun onComplete() {
            if (debugEnabled) Log.i("AdPack:", " AdManager:  onComplete: remote -> success")
            onRemoteUpdate()
        }
    }

    /**
     * Reads the bundled config on IO, then rebuilds the registry, clearing each old channel before
     * emptying the list. A null config leaves the registry empty and the version at 0, so any
     * remote config with a positive version replaces it. The config flag is set before notifying
     * because notifySdkInitialized checks it.
     */
    private suspend fun setupConfig() {
        val adConfig = withContext(Dispatchers.IO) { loadConfigFromRaw() }

        AdChannelRegistry.channels.forEach { it.clear() }
        AdChannelRegistry.channels.clear()
        if (adConfig != null) {
            AdChannelRegistry.channels.addAll(parseAdPositions(adConfig))
        }
        AdVersionStore.version = adConfig?.version ?: 0
        AdLog.i(BuildMessage)
        AdRestrictor.loadConfig(adConfig)
        configReady.set(true)
        notifySdkInitialized()
        // A remote config fetched while the bundled one was read replaces it now if newer.
        onRemoteUpdate()
    }

    @JvmStatic
    fun init(context: Context) {
        if (!initStarted.compareAndSet(false, true)) {
            Log.e("AdPack:", " AdManager:  initial()： sdk already initial")
            return
        }
        RemoteConfig.addListener(remoteListener)
        scopeLazy.value.launch {
            // Debug logging and test-device mode are on only when the TopActivity tool is installed
            val hasTopActivity = try {
                // Throws when the package is absent; any exception counts as not installed.
                context.packageManager.getPackageInfo("com.willme.topactivity", PackageManager.GET_ACTIVITIES)
                true
            } catch (_: Exception) {
                false
            }
            debugEnabled = hasTopActivity
            if (debugEnabled) Log.i("AdPack:", " AdManager:  initial()：init start")
            // Passes the same flag to every logger.
            AdLog.enabled = debugEnabled
            LogConfig.tag = "AdPack"
            LogConfig.enabled = AdLog.enabled
            AdLog.tag = "AdPack"
            AppUtils.debugEnabled = debugEnabled

            val sdkDeferred = async(Dispatchers.Default) { initSdk(context, hasTopActivity) }

            // No dispatcher is given, so this runs on the main dispatcher; setupConfig still moves
            // the file read to IO.
            val configDeferred = async { initAdConfig() }

            val sdkResult = sdkDeferred.await()
            val configResult = configDeferred.await()
            if (debugEnabled) Log.i(
                "AdPack:",
                " AdManager:  initial()：init complete , sdkResult: $sdkResult , configResult: $configResult"
            )
        }
    }

    /**
     * Resets the factory's SDK source list to AdSources.sdks before building channels, so a rerun
     * does not duplicate sources. It always returns true.
     */
    private suspend fun initAdConfig(): Boolean {
        if (debugEnabled) Log.i("AdPack:", " AdManager:  initSdk：adConfig Task start")

        AdLoaderFactory.sdkSources.clear()
        AdSources.sdks.forEach { AdLoaderFactory.sdkSources.add(it) }
        setupConfig()

        return true
    }

    private suspend fun initSdk(context: Context, hasTopActivity: Boolean): Boolean {
        if (debugEnabled) Log.i("AdPack:", " AdManager:  initSdk：sdk Task Admob/Applovin start")
        try {
            // If this throws, the AdMob flag is set anyway so isInitialized can still become true.
            // On success, this method leaves the flag alone.
            MobileAds.initialize(context, AdmobInitListener)
        } catch (e: Throwable) {
            e.printStackTrace()
            if (debugEnabled) Log.e("AdPack:", " AdManager:  initAdMob: error: ${e.message}")
            admobReady.set(true)
            notifySdkInitialized()
        }

        if (hasTopActivity) {
            // Register this device as an AdMob test device
            try {
                // The ID is hashed with Md5.hex and uppercased before being registered as a test
                // device. Any failure is ignored so startup continues.
                var adId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                if (!TextUtils.isEmpty(adId)) {
                    val deviceId = Md5.hex(adId)
                    adId = deviceId.uppercase(Locale.ROOT)
                    val testDeviceIds: MutableList<String> = ArrayList()
                    testDeviceIds.add(adId)
                    val requestConfiguration: RequestConfiguration =
                        RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
                    MobileAds.setRequestConfiguration(requestConfiguration)
                }
            } catch (_: Exception) {
            }
        }

        try {
            // The AppLovin flag is set in the init callback, or at once if setup throws, so either
            // way the gate opens.
            val sdk = AppLovinSdk.getInstance(context)
            sdk.mediationProvider = AppLovinMediationProvider.MAX
            sdk.settings.setVerboseLogging(debugEnabled)
            sdk.settings.isCreativeDebuggerEnabled = false
            sdk.initializeSdk {
                applovinReady.set(true)
                notifySdkInitialized()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            applovinReady.set(true)
            notifySdkInitialized()
        }

        return true
    }

    @MainThread
    fun addInitializedListener(listener: InitListener) {
        if (isInitialized()) {
            listener.onInitialized()
            if (debugEnabled) Log.i("AdPack:", " AdManager:  addInitializedListener: onInitialized listener=$listener")
            return
        } else {
            val className: String = listener.javaClass.simpleName
            for ((key, value) in initListeners) {
                if (value == className) {
                    initListeners.remove(key)
                    break
                }
            }
            initListeners[listener] = className
        }
    }

    /**
     * Compares elapsedRealtime stamps, so wall-clock changes do not matter. Example: loadedAt
     * 10000 and now 45000 give 35000 > 30000, so the ad is expired; a gap of exactly 30000 is not.
     */
    fun isExpired(loadedAt: Long): Boolean =
        abs(SystemClock.elapsedRealtime() - loadedAt) > 30_000L

    fun isInitialized() = admobReady.get() && applovinReady.get() && configReady.get()

    /**
     * Does nothing until all three flags are true. On the main thread it runs the listeners
     * directly; otherwise it posts them to the main handler, and a null handler means nothing is
     * delivered. Each call after readiness notifies again, since listeners stay registered.
     */
    fun notifySdkInitialized() {
        if (debugEnabled) Log.i("AdPack:", " AdManager:  notifySdkInitialized: admob: ${admobReady.get()} , applovin: ${applovinReady.get()} , config: ${configReady.get()}")
        if (isInitialized()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                notifyInitialized()
            } else {
                val mainHandler = AppContextHolder.getInstance().mainHandler
                if (mainHandler != null) {
                    mainHandler.post { notifyInitialized() }
                    return
                }
            }
        }
    }

    @JvmStatic
    fun loadConfigFromRaw(): AdConfig? =
        runCatching {
            val context = AppContextHolder.getInstance().context
            val raw = RawResources.read(context, R.raw.ad_config)
            gson.fromJson(raw, AdConfig::class.java)
        }.onFailure { it.printStackTrace() }.getOrNull()

    @JvmStatic
    fun configOrEmpty(config: AdConfig?): AdConfig = config ?: AdConfig.EMPTY

    /**
     * Each call launches its own coroutine. A null fetch ends it before the reward-video refresh
     * and the sync. Channels change only when the remote version is strictly greater: with 3
     * stored, a remote 5 migrates, while a remote 3 goes straight to the refresh and sync.
     */
    fun onRemoteUpdate() {
        scopeLazy.value.launch {
            val remoteAdConfig = DatasetRemoteDataSource.fetchAdConfig() ?: run {
                if (debugEnabled) Log.e("AdPack:", " AdManager:  onRemoteUpdate: remote AdConfig is null")
                return@launch
            }

            val newVersion = remoteAdConfig.version
            val oldVersion = AdVersionStore.version
            if (debugEnabled) Log.i("AdPack:", " AdManager:  onRemoteUpdate: newVersion = $newVersion , oldVersion = $oldVersion")
            if (newVersion > oldVersion) {
                if (AdVersionStore.version != remoteAdConfig.version) {

                    // Snapshot of cached ads by oid, skipping channels with no oid or no cache;
                    // used after the swap to refill channels.
                    val oldCache = HashMap<String, List<CachedAd>>().apply {
                        for (ch in AdChannelRegistry.channels) {
                            val oid = ch.oid()
                            val cache = ch.cachedAds()
                            if (oid.isNotEmpty() && cache.isNotEmpty()) {
                                put(oid, cache)
                                AdLog.i(AdCacheMessage(oid, cache))
                            }
                        }
                    }

                    val newChannels = parseAdPositions(remoteAdConfig)
                    // An empty parse keeps the current channels, though the version and restrictor
                    // below are still updated.
                    if (newChannels.isNotEmpty()) {
                        // Takes the ads out of each old channel and clears it. Because put
                        // replaces, when two old channels share an oid only the later one's ads
                        // reach a new channel.
                        val transfer = HashMap<String, ArrayList<CachedAd>>().apply {
                            for (ch in AdChannelRegistry.channels) {
                                put(ch.oid(), ArrayList<CachedAd>().apply { addAll(ch.takeAds()) })
                                ch.clear()
                            }
                        }

                        // Only new channels whose oid existed before get ads back.
                        newChannels.forEach { ch -> transfer[ch.oid()]?.let(ch::restore) }

                        AdChannelRegistry.channels.clear()
                        AdChannelRegistry.channels.addAll(newChannels)
                    }

                    AdLog.i(AdScenesMessage(oldCache))

                    // Applies to the registry as it now stands: the new channels, or the old ones
                    // if parsing gave none.
                    if (oldCache.isNotEmpty()) {
                        AdChannelRegistry.channels.forEach { ch ->
                            oldCache[ch.oid()]?.takeIf { it.isNotEmpty() }?.let(ch::fill)
                        }
                    }

                    AdVersionStore.version = remoteAdConfig.version ?: 0
                    AdLog.i(BuildMessage)
                    AdRestrictor.loadConfig(remoteAdConfig)
                } else {
                    AdLog.e(VersionMessage)
                }
            }
            // Runs for every non-null fetch, whether or not the version changed.
            RewardVideoManager.refresh(prepared = true)
            RemoteSyncManager.sync()
        }
    }

    fun notifyInitialized() {
        // Destructures each entry to its key. Keys cleared by garbage collection come back null
        // and are skipped.
        for ((listener) in initListeners) {
            if (listener != null) {
                listener.onInitialized()
                if (debugEnabled) Log.i("AdPack:", " AdManager:  onSdkInitialized: listener=$listener")
            }
        }
    }

    /**
     * Shows each placement in a fixed order. The remote activate_pop_style picks re_bind for "1"
     * or "2" and nudity for any other value.
     */
    fun showPopups(activity: Activity) {
        re_start.show(activity)
        widgetic.show(activity)
        stickerable.show(activity)
        widgetic_title.show(activity)
        timestamp.show(activity)
        re_font.show(activity)
        val style = RemoteConfig.getString("activate_pop_style")
        if (style == "1" || style == "2") {
            re_bind.show(activity)
        } else {
            nudity.show(activity)
        }
    }

    /**
     * Makes the same style choice as showPopups, but only for the activation pair, and passes null
     * as show's second argument.
     */
    fun showActivatePopup(activity: Activity) {
        stickerable.show(activity, null)
        val style = RemoteConfig.getString("activate_pop_style")
        if (style == "1" || style == "2") {
            re_bind.show(activity, null)
        } else {
            nudity.show(activity, null)
        }
    }
}
