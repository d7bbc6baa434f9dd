/*
 * Robolectric tests for the pack detail screen, run against a local StubServer that serves the
 * "pink_love" pack with a keyboard, a wallpaper and a font tab at pages 0, 1 and 2. setUp starts
 * the server, launches the activity for that key and blocks until all three tabs exist.
 * Robolectric's main looper only runs queued work when a test idles it, so every step is followed
 * by an idle or a poll. page switches the ViewPager and returns that page's view, unlock plays the
 * rewarded-ad flow for a lock button, and started takes the next launched intent for the
 * assertions.
 */
package com.bralerix.ui.themes.group.detail

import android.app.WallpaperManager
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ads.AdManager
import app.ralvetra.PackThemeDownloader
import com.bralerix.ui.result.WallpaperResultActivity
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import com.bralerix.zallerio.fonts.CoolFontRenderer
import com.google.android.gms.ads.rewarded.RewardedAd
import com.ikeyboard.theme.pink.love.R
import com.kk.parallax.wallpaper.ParallaxWallpaperService
import dornetec.SuperDetailBannerAdEvent
import dornetec.UnlockRewardEvent
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import valrovia.AdChannelRegistry
import valrovia.ValroViaImpl
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RalveTraDetailActivityTest {
    private lateinit var server: StubServer
    private lateinit var controller: ActivityController<RalveTraDetailActivity>
    /**
     * Reads through the controller on each access, so a test that builds a new controller, as the
     * sky_blue and pre-downloaded cases do, sees the new activity.
     */
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        server = StubServer.start()
        AdManager.addInitializedListener(object : AdManager.InitializedListener { override fun onInitialized() {} })
        val intent = Intent(ApplicationProvider.getApplicationContext(), RalveTraDetailActivity::class.java).putExtra("key", "pink_love")
        controller = Robolectric.buildActivity(RalveTraDetailActivity::class.java, intent).setup()
        // Three tabs means the pack data has arrived from the server; idleUntil fails the test
        // here if that takes more than ten seconds.
        idleUntil { activity.binding.tabLayout.tabCount == 3 }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Polls done for up to ten seconds of wall time. Each pass advances the paused main looper by
     * 50 ms of fake time and sleeps 5 ms of real time, so work on other threads, such as server
     * calls, can finish and post back. The final assertTrue makes a timeout fail here instead of
     * letting the test go on with stale state.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(5)
        }
        assertTrue(done())
    }

    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds))

    /**
     * Page fragments are looked up by the tag "f" plus the index, so page 1's fragment must be
     * tagged "f1". The idle lets the fragment for the new page be created; first throws if no
     * fragment carries the tag.
     */
    private fun page(index: Int): View {
        activity.binding.viewPager.currentItem = index
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.first { it.tag == "f$index" }.requireView()
    }

    /**
     * Only VISIBLE counts: INVISIBLE and GONE both read as not shown, and the parents' visibility
     * is not checked. requireViewById throws if the id is missing under this view.
     */
    private fun View.shown(id: Int) = requireViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun packOpensWithItsThreeTabs() {
        val keyboard = page(0)
        idleUntil { keyboard.shown(R.id.btn_unlock) }
        val wallpapers = page(1).requireViewById<RecyclerView>(R.id.rv_wallpaper)
        // The wallpaper page lists two pictures from the pack.
        assertEquals(2, wallpapers.adapter!!.itemCount)
        val font = page(2).requireViewById<android.widget.TextView>(R.id.preview_view)
        // Compares the first two UTF-16 units of the font preview, which form one surrogate pair,
        // against a fixed character.
        assertEquals("\uD835\uDCDF", font.text.substring(0, 2))
        assertTrue(page(2).shown(R.id.btn_unlock))
    }

    /** Unlocks through the rewarded-ad stand-in; [earn] is the viewer watching the ad to its end. */
    private fun unlock(button: View, earn: Boolean = true) {
        // Ads must be initialized before the rewarded unlock event can load.
        idleUntil { AdManager.isInitialized() }
        UnlockRewardEvent.load(activity)
        idleUntil { UnlockRewardEvent.isReady() }
        // The cached RewardedAd is taken before the click so the test holds a handle to call
        // earnReward on; the casts and first() throw if the channel is of another type or its
        // cache is empty.
        val ad = (AdChannelRegistry.find(UnlockRewardEvent.oid) as ValroViaImpl).getCachedAds().first().ad as RewardedAd
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Without earnReward the ad closes with no reward, which the tests that expect the pack to
        // stay locked rely on.
        if (earn) ad.earnReward()
        // Dismisses whatever dialog was shown last; getLatestDialog returns null when none was
        // shown, so this line throws in that case.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each read removes the intent from the shadow's queue, so it is read once per launch; tests
     * that only wait for a launch use peekNextStartedActivity instead.
     */
    private val started get() = shadowOf(activity).nextStartedActivity

    @Test
    fun tabChangesRefreshTheBannerEverySecondChangeAtMostThreeTimes() {
        // Advances the fake clock 31 seconds before each switch, so no two switches fall within 30
        // seconds. The tabs visited are 1, 2, 0, 1, 2, 0, 1, 2: eight real changes from the
        // starting tab 0. A refresh on every second change would give four, and the cap holds that
        // to three.
        repeat(8) { i ->
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(31))
            activity.binding.viewPager.currentItem = (i + 1) % 3
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(3, SuperDetailBannerAdEvent.refreshCount)
        assertEquals(6, SuperDetailBannerAdEvent.changeSize)
    }

    @Test
    fun keyboardUnlocksDownloadsWithProgressAndAppliesInTryout() {
        val keyboard = page(0)
        unlock(keyboard.requireViewById(R.id.btn_unlock))
        // After the reward the lock button gives way to the download button.
        assertTrue(keyboard.shown(R.id.btn_download))
        keyboard.requireViewById<View>(R.id.btn_download).performClick()
        // The download finishes asynchronously, so the test polls until apply appears and then
        // expects the progress bar at 100.
        idleUntil { keyboard.shown(R.id.btn_apply) }
        assertEquals(100, keyboard.requireViewById<android.widget.ProgressBar>(R.id.progress).progress)
        keyboard.requireViewById<View>(R.id.btn_apply).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Apply opens TryoutKeyboardActivity with the pack's keyboard key.
        val tryout = started
        assertEquals(TryoutKeyboardActivity::class.java.name, tryout.component!!.className)
        assertEquals("pink_love_keyboard", tryout.getStringExtra(TryoutKeyboardActivity.EXTRA_KEY))
    }

    @Test
    fun wallpaperUnlocksThenAppliesThroughTheLiveWallpaperChooser() {
        val wallpaper = page(1)
        unlock(wallpaper.requireViewById(R.id.btn_unlock))
        wallpaper.requireViewById<View>(R.id.btn_apply).performClick()
        // The chooser launch is awaited with peek, so the intent stays queued for started to take.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = started
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.action)
        val component = chooser.getParcelableExtra<android.content.ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)
        assertEquals(ParallaxWallpaperService::class.java.name, component!!.className)
        // The live wallpaper's image file must hold exactly the pack's home picture from the stubs
        // folder; that path is relative to the test's working directory.
        val live = ParallaxWallpaperService.imageFile(activity.getViewModel().getApplication())
        assertArrayEquals(File("stubs/data/pack/files/pink_love_home.png").readBytes(), live.readBytes())
    }

    @Test
    fun aFreePackOfStillPicturesSetsThemAsWallpapersAndOpensTheResultPage() {
        // Replaces the controller built in setUp with one for a free pack of still pictures, which
        // has a single tab.
        val intent = Intent(ApplicationProvider.getApplicationContext(), RalveTraDetailActivity::class.java).putExtra("key", "sky_blue")
        controller = Robolectric.buildActivity(RalveTraDetailActivity::class.java, intent).setup()
        idleUntil { activity.binding.tabLayout.tabCount == 1 }
        page(0).requireViewById<View>(R.id.btn_apply).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(WallpaperResultActivity::class.java.name, started.component!!.className)
        // Both the home screen and the lock screen get a bitmap.
        val wallpapers = shadowOf(WallpaperManager.getInstance(activity))
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK))
    }

    @Test
    fun coolFontUnlocksDownloadsAndAppliesInTryout() {
        val font = page(2)
        unlock(font.requireViewById(R.id.btn_unlock))
        font.requireViewById<View>(R.id.btn_download).performClick()
        idleUntil { font.shown(R.id.btn_apply) }
        font.requireViewById<View>(R.id.btn_apply).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // getIntExtra falls back to 0, so a missing type extra also fails this check.
        assertEquals(10, started.getIntExtra(TryoutKeyboardActivity.EXTRA_TYPE, 0))
        // The chosen font is also made current in the shared CoolFontRenderer.
        assertEquals("Bold Script", CoolFontRenderer.getInstance().getCurrentFont()!!.name)
    }

    @Test
    fun unlockPanelListsThePartsAndAppliesThePackWithProgress() {
        unlock(page(0).requireViewById(R.id.btn_unlock))
        // The unlock panel is added to the activity itself, so it is looked up there rather than
        // in a page.
        val panel = activity.findViewById<View>(R.id.panel_container)!!
        // One row per pack part, three here.
        assertEquals(3, panel.requireViewById<RecyclerView>(R.id.rv_pack).adapter!!.itemCount)
        assertTrue(panel.shown(R.id.lock_group))
        panel.requireViewById<View>(R.id.tv_apply).performClick()
        // Checked straight after the click, before any idle, so the progress bar must appear
        // synchronously.
        assertTrue(panel.shown(R.id.apply_progress_bar))
        // When applying ends, the lock group gives way to the unlock group. The keyboard key is
        // then stored as the current theme in the "theme" preferences, and the live wallpaper
        // chooser follows.
        idleUntil { panel.shown(R.id.unlock_group) }
        val prefs = activity.getViewModel().getApplication<android.app.Application>().getSharedPreferences("theme", 0)
        assertEquals("pink_love_keyboard", prefs.getString("current_theme", null))
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.action)
    }

    @Test
    fun anAdClosedWithoutItsRewardLeavesThePackLocked() {
        val keyboard = page(0)
        // With earn = false the ad closes with no reward.
        unlock(keyboard.requireViewById(R.id.btn_unlock), earn = false)
        assertTrue(keyboard.shown(R.id.btn_unlock))
        assertFalse(activity.detailPanel.isAdded)
    }

    @Test
    fun anotherPartsUnlockLeavesAKeyboardDownloadedEarlierReadyToApply() {
        // Uses the activity from setUp only to read the keyboard's download URL. It then writes
        // the pack's keyboard zip where PackThemeDownloader keeps that file, creating its folders
        // first.
        val url = activity.getViewModel().ralveTraItem!!.keyboard!!.downloadUrl
        PackThemeDownloader.file(activity, url).apply { parentFile!!.mkdirs() }.writeBytes(File("stubs/data/pack/files/pink_love_keyboard.zip").readBytes())
        val intent = Intent(ApplicationProvider.getApplicationContext(), RalveTraDetailActivity::class.java).putExtra("key", "pink_love")
        // A fresh activity should find the file and show apply without a download.
        controller = Robolectric.buildActivity(RalveTraDetailActivity::class.java, intent).setup()
        idleUntil { activity.binding.tabLayout.tabCount == 3 }
        idleUntil { page(0).shown(R.id.btn_apply) }
        // Closing another tab's ad without its reward must leave the keyboard page ready to apply.
        unlock(page(1).requireViewById(R.id.btn_unlock), earn = false)
        assertTrue(page(0).shown(R.id.btn_apply))
    }

    @Test
    fun backFirstHidesTheUnlockPanelThenLeavesThePage() {
        unlock(page(0).requireViewById(R.id.btn_unlock))
        // One second of fake time lets the panel finish appearing before back is pressed.
        idleFor(1)
        activity.binding.ivBack.performClick()
        idleFor(1)
        // The first back only removes the panel: it is no longer added and the activity keeps
        // running.
        assertFalse(activity.detailPanel.isAdded || activity.isFinishing)
        activity.binding.ivBack.performClick()
        // With no panel left, the second back finishes the activity.
        assertTrue(activity.isFinishing)
    }
}
