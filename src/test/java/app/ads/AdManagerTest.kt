/*
 * Robolectric tests of AdManager and its channel registry. setUp() registers an init listener,
 * waits for initialisation and creates an activity. idleUntil() polls the main looper so
 * asynchronous loads and callbacks can finish. The tests cover channels built from the bundled
 * config, interstitial, native and rewarded slots, and restriction. They also cover subscribers,
 * remote config replacement, refill and parser filtering.
 */
package app.ads

import adversion.AdVersionStore
import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import app.ads.config.parseAdPositions
import app.ads.log.AdEventListener
import app.ads.log.LogAdEventListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.kk.adpack.config.AdConfig
import com.kk.adpack.config.AdPosition
import com.kk.adpack.config.AdUnitConfig
import dornetec.ApplyEnterInterEvent
import dornetec.DetailEnterInterEvent
import dornetec.DetailExitInterEvent
import dornetec.FeedNativeEvent
import dornetec.UnlockRewardEvent
import me.SubscribeConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import remoteconfig.RemoteConfig
import valrovia.AdChannelRegistry
import valrovia.ChainAdChannel
import valrovia.ShareAdChannel
import valrovia.ValroViaImpl

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    /**
     * Records callbacks by name; all other listener methods delegate to LogAdEventListener.
     */
    private class Recorder : AdEventListener by LogAdEventListener {
        val events = mutableListOf<String>()
        override fun onAdLoaded(oid: String) { events += "loaded" }
        override fun onAdShowed(oid: String) { events += "showed" }
        override fun onAdClosed(oid: String) { events += "closed" }
        override fun onRewardEarned(oid: String) { events += "reward" }
        /**
         * The failure's message is kept in the record, for example failed:restricted.
         */
        override fun onAdFailedToShow(oid: String, errorMsg: String?) { events += "failed:$errorMsg" }
    }

    private lateinit var activity: Activity
    private var initialized = false
    private val initListener = object : AdManager.InitializedListener {
        override fun onInitialized() { initialized = true }
    }

    /**
     * Runs the main looper and sleeps 5 ms between checks, for up to 10 s. The final assertion
     * makes a timeout fail the test instead of returning quietly.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(done())
    }

    @Before
    fun setUp() {
        // Registered before the wait; the first test expects this listener to have been told.
        AdManager.addInitializedListener(initListener)
        idleUntil { AdManager.isInitialized() }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Starts a load and waits until the slot reports that it is ready.
     */
    private fun loaded(slot: AdLoader) {
        slot.load(activity)
        idleUntil { slot.isReady() }
    }

    @Test
    fun startBuildsChannelsFromBundledConfigAndTellsListeners() {
        assertTrue(initialized)
        // The bundled config is version 1, and its positions become plain, shared or chained
        // channels according to their id.
        assertEquals(1, AdVersionStore.version)
        assertTrue(AdChannelRegistry.find("super_detail_enter_i") is ValroViaImpl)
        assertTrue(AdChannelRegistry.find("tf_detail_enter_i") is ShareAdChannel)
        assertTrue(AdChannelRegistry.find("pop_nudity") is ChainAdChannel)
    }

    @Test
    fun interstitialSlotLoadsShowsAndCloses() {
        val recorder = Recorder()
        ApplyEnterInterEvent.addListener(recorder)
        loaded(ApplyEnterInterEvent)
        ApplyEnterInterEvent.show(activity)
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // distinct() keeps the first occurrence of each event, so only their order is checked.
        assertEquals(listOf("loaded", "showed", "closed"), recorder.events.distinct())
    }

    @Test
    fun nativeSlotShowsInItsContainer() {
        val container = FrameLayout(activity).also(activity::setContentView)
        AdLoader.loadAd(FeedNativeEvent, container, activity, false)
        // Native ads arrive asynchronously, so the test waits for a single child view.
        idleUntil { container.childCount == 1 }
        assertTrue(container.getChildAt(0) is AdView)
        assertEquals("admob-native-feed", FeedNativeEvent.adView?.adUnit?.value)
    }

    @Test
    fun rewardIsGrantedOnlyWhenTheViewerEarnsIt() {
        val recorder = Recorder()
        UnlockRewardEvent.addListener(recorder)
        loaded(UnlockRewardEvent)
        val ad = (AdChannelRegistry.find(UnlockRewardEvent.oid) as ValroViaImpl).getCachedAds().first().ad as RewardedAd
        UnlockRewardEvent.show(activity)
        // Showing the ad grants nothing by itself; only earnReward() on the cached ad fires the
        // reward callback.
        assertFalse("reward" in recorder.events)
        ad.earnReward()
        assertTrue("reward" in recorder.events)
    }

    @Test
    fun restrictorBlocksTheScenesBeforeItsOffset() {
        val recorder = Recorder()
        loaded(DetailExitInterEvent)
        DetailExitInterEvent.show(activity, recorder)
        // The first show is blocked with the message restricted and keeps the loaded ad, and the
        // next show goes through.
        assertEquals(listOf("failed:restricted"), recorder.events)
        assertTrue(DetailExitInterEvent.isReady())
        DetailExitInterEvent.show(activity, recorder)
        assertTrue("showed" in recorder.events)
    }

    @Test
    fun subscriberIsShownNoAd() {
        loaded(DetailEnterInterEvent)
        // The subscription is reset in finally, so later tests see a non-subscriber even if show
        // throws.
        SubscribeConfigManager.saveSubscriptionState(true)
        try {
            DetailEnterInterEvent.show(activity)
        } finally {
            SubscribeConfigManager.saveSubscriptionState(false)
        }
        // No dialog appears, and the ad stays cached for later.
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(DetailEnterInterEvent.isReady())
    }

    @Test
    fun newerRemoteConfigReplacesChannelsAndKeepsCachedAds() {
        loaded(DetailEnterInterEvent)
        val old = AdChannelRegistry.find("super_detail_enter_i")!!
        val cached = old.cachedAds()
        // Remote version 2 keeps only super_detail_enter_i, with a single unit.
        val remote = AdConfig(2, listOf(AdPosition("super_detail_enter_i", 0,
            ads = listOf(listOf(AdUnitConfig("admob", priority = 1, value = "admob-inter-remote"))))))
        try {
            RemoteConfig.update(mapOf("ad_config" to AdManager.gson.toJson(remote)))
            idleUntil { AdVersionStore.version == 2 }
            val now = AdChannelRegistry.find("super_detail_enter_i")!!
            assertNotSame(old, now)
            // The rebuilt channel carries over the old channel's cached ads.
            assertEquals(cached.toSet(), now.cachedAds().toSet())
            // Positions missing from the new config disappear from the registry.
            assertNull(AdChannelRegistry.find("super_feed_na"))
            // An older version is ignored, and the stored version stays at 2.
            RemoteConfig.update(mapOf("ad_config" to AdManager.gson.toJson(remote.copy(version = 1))))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(2, AdVersionStore.version)
        } finally {
            // Restores the bundled channels and version so other tests start from the bundled
            // config.
            AdChannelRegistry.channels.clear()
            AdChannelRegistry.channels.addAll(parseAdPositions(AdManager.loadConfigFromRaw()!!))
            AdVersionStore.version = 1
        }
    }

    @Test
    fun aRefillUnitLoadsOnlyUpToTheFillCount() {
        // A refill of 1 should cap the cache at one ad once loading completes.
        val channel = parseAdPositions(AdConfig(1, listOf(AdPosition("refill_unit", 0,
            ads = listOf(listOf(AdUnitConfig("admob", priority = 1, value = "admob-inter-refill", refill = 1))))))).single() as ValroViaImpl
        channel.loadAds(activity)
        idleUntil { !channel.isLoading() }
        assertEquals(1, channel.getCachedAds().size)
    }

    @Test
    fun parserDropsBadUnitsSharesAndMixedChains() {
        val config = AdConfig(1, listOf(
            AdPosition("inter", 0, ads = listOf(listOf(AdUnitConfig("admob", priority = 1, value = "a")))),
            AdPosition("banner", 6, ads = listOf(listOf(AdUnitConfig("admob", priority = 1, value = "b")))),
            AdPosition("blank", 0, ads = listOf(listOf(AdUnitConfig("", priority = 1, value = "c")))),
        ), mapOf("share" to "inter", "lost" to "blank"), mapOf("mixed" to listOf("inter", "banner"), "chain" to listOf("inter")))
        // Kept are inter, banner despite its offset of 6, share pointing to inter, and chain
        // holding only inter. Dropped are blank with its empty adapter name, lost pointing to the
        // dropped blank, and mixed joining inter and banner.
        assertEquals(listOf("inter", "banner", "share", "chain"), parseAdPositions(config).map { it.id() })
    }
}
