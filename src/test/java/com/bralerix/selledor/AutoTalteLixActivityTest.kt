/*
 * Runs the auto-wallpaper screen end to end against the server: the set loads from the server,
 * locked images unlock only through an earned rewarded ad, and Apply goes through the settings
 * sheet and then the select sheet. The finished set and its setting are saved for the next visit.
 * Loading, ad loading and saving run off the main thread. The tests therefore wait in real time,
 * draining the main looper between short sleeps, until a condition holds.
 */
package com.bralerix.selledor

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ads.AdManager
import app.ads.log.AdEventListener
import app.ads.log.LogAdEventListener
import app.selledor.local.AutoWallpaperLocalDataSource
import app.selledor.local.getUnlockedList
import app.selledor.local.loadSetting
import app.tasks.SelleDorSettingsFragment
import app.tasks.SelleDorUnlockFragment
import com.bralerix.data.model.wallpaper.isLocked
import com.google.android.gms.ads.rewarded.RewardedAd
import dornetec.UnlockRewardEvent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import valrovia.AdChannelRegistry
import valrovia.ValroViaImpl

@RunWith(RobolectricTestRunner::class)
class AutoTalteLixActivityTest {
    private val server = StubServer.start()

    @After
    fun stop() = server.stop()

    /**
     * Background work runs on real threads, so the loop drains the main queue and sleeps 5 ms
     * until done() is true. After 10 s of wall time the final assertion fails rather than hanging.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(done())
    }

    private fun open(key: String): AutoTalteLixActivity {
        // The set to show is passed as the "key" extra.
        val intent = Intent(ApplicationProvider.getApplicationContext(), AutoTalteLixActivity::class.java).putExtra("key", key)
        return Robolectric.buildActivity(AutoTalteLixActivity::class.java, intent).setup().get().also { a ->
            idleUntil { a.viewModel.isLoadingData.value == false }
        }
    }

    private fun RecyclerView.cell(index: Int): View {
        // Exact 600 × 2000 specs give the list a size without a window, so it binds its cells and
        // the child at the index exists.
        measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 600, 2000)
        return getChildAt(index)
    }

    @Test
    fun opensWithTheSetFromTheServer() {
        val b = open("auto_night_sky").binding
        assertEquals("Night Sky", b.tvTitle.text)
        assertEquals(3, b.rvWall.adapter!!.itemCount)
        // The first image in this set is locked, so its unlock overlay is visible.
        assertEquals(View.VISIBLE, b.rvWall.cell(0).findViewById<View>(com.ikeyboard.theme.pink.love.R.id.clUnlock)!!.visibility)
        assertEquals(View.GONE, b.pbLoading.visibility)
        assertEquals(View.GONE, b.tvFailed.visibility)
    }

    @Test
    fun unknownSetAndUnreadableSettingShowTheFailureAndDefaults() {
        // Broken setting text is written before opening, and the screen must still start and use
        // the defaults.
        AutoWallpaperLocalDataSource.getSettingFile().writeText("{not json")
        val a = open("no_such_set")
        assertEquals(View.VISIBLE, a.binding.tvFailed.visibility)
        assertEquals(View.GONE, a.binding.pbLoading.visibility)
        // With no readable setting, phone unlock defaults to on.
        assertTrue(a.viewModel.unlockSetting.phoneUnlockEnable)
    }

    @Test
    fun lockedImageUnlocksOnlyByTheEarnedRewardAndIsStored() {
        // Ads can only load once AdManager has finished initialising.
        idleUntil { AdManager.isInitialized() }
        var ad: RewardedAd? = null
        // The listener passes everything to LogAdEventListener except onAdLoaded. That callback
        // finds the loaded channel by oid and keeps its first cached RewardedAd, so the test can
        // grant the reward itself.
        UnlockRewardEvent.addListener(object : AdEventListener by LogAdEventListener {
            override fun onAdLoaded(oid: String) {
                ad = (AdChannelRegistry.find(oid) as ValroViaImpl).getCachedAds().first().ad as RewardedAd
            }
        })
        val a = open("auto_night_sky")
        val items = a.viewModel.itemList.value!!
        a.binding.rvWall.cell(1).performClick()
        // Clicking a locked image starts an ad load and marks the item as loading.
        assertTrue(items[1].isLoading)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true && ad != null }
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // Closing the dialog without a reward leaves the image locked and clears its loading
        // state.
        assertTrue(items[1].isLocked() && !items[1].isLoading)

        a.binding.rvWall.cell(1).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Earning the reward unlocks the image and selects it, which gives a count of 1.
        ad!!.earnReward()
        assertFalse(items[1].isLocked())
        assertEquals(1, a.viewModel.selectedCountData.value)
        // The unlocked set is written asynchronously, so the test waits until the store is no
        // longer empty.
        idleUntil { runBlocking { getUnlockedList() }.isNotEmpty() }
        // The stored set keeps the per-image lock state: only the second of three is unlocked.
        assertEquals(listOf(true, false, true), runBlocking { getUnlockedList() }[0].list.map { it.isLocked() })
    }

    @Test
    fun applyThroughTheSheetsSavesTheSetAndTheSettingForTheNextVisit() {
        val a = open("auto_pink_love")
        // Apply opens the settings sheet, whose Start opens the select sheet, whose Start applies
        // the set. Each step needs the previous transaction to run first.
        a.binding.tvApply.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = a.supportFragmentManager.findFragmentByTag("selleDorSettings") as SelleDorSettingsFragment
        settings.binding.ivDoubleTab.performClick()
        settings.binding.tvStart.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (a.supportFragmentManager.findFragmentByTag("selleDorSelect") as SelleDorUnlockFragment).binding.tvStart.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(a.getString(com.ikeyboard.theme.pink.love.R.string.autowall_applied), ShadowToast.getTextOfLatestToast())
        val saved = runBlocking { getUnlockedList() }.single()
        // One entry is saved, for this key, with all four images selected.
        assertEquals("auto_pink_love" to 4, saved.key to saved.list.count { it.isSelect })
        assertTrue(runBlocking { loadSetting() }.doubleTapEnable)

        // A new visit reads the saved setting, so double tap is still on.
        assertTrue(open("auto_pink_love").viewModel.unlockSetting.doubleTapEnable)
    }

    @Test
    fun backLeavesForTheStartPage() {
        val a = open("auto_pink_love")
        a.binding.tvBack.performClick()
        assertTrue(a.isFinishing)
        // Back finishes this screen and starts the main activity by class name.
        assertEquals("com.bralerix.ui.main.MainActivity", shadowOf(a).nextStartedActivity.component!!.className)
    }
}
