/*
 * Tests UnlockSheetFragment's rewarded-ad unlock flow with a presenter double that counts
 * startDownloading calls and loads UnlockRewardEvent when an ad is requested. unlock() waits for
 * AdManager and registers a listener that captures the loaded RewardedAd from the channel's cache.
 * It then shows the sheet, taps the unlock button and waits until the ad's dialog is up. The tests
 * go on to earn the reward, dismiss the ad without it, fail the request, or recreate the activity.
 */
package ui.unlock

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdManager
import app.ads.log.AdEventListener
import app.ads.log.LogAdEventListener
import com.google.android.gms.ads.rewarded.RewardedAd
import contract.UnlockPresenter
import contract.UnlockView
import dornetec.UnlockRewardEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import valrovia.AdChannelRegistry
import valrovia.ValroViaImpl

@RunWith(RobolectricTestRunner::class)
class UnlockSheetFragmentTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private var ad: RewardedAd? = null
    private val presenter = object : UnlockPresenter {
        var downloads = 0
        override fun adUnit() = UnlockRewardEvent
        override fun adLoader() = null
        override fun setView(view: UnlockView?) {}
        override fun title() = "Unlocked"
        // Reports the request before starting the load, so the sheet can switch to its progress
        // state first.
        override fun requestAd(activity: Activity, onRequested: () -> Unit) {
            onRequested()
            UnlockRewardEvent.load(activity)
        }
        override fun startDownloading() { downloads++ }
        override fun onApply(activity: Activity) {}
    }

    /**
     * Polls for up to 10 seconds, draining the main looper every 5 ms, and fails the test if
     * done() never holds.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(done())
    }

    private fun unlock(): UnlockSheetFragment {
        idleUntil { AdManager.isInitialized() }
        // Delegating to LogAdEventListener keeps its other callbacks. The cast and first() assume
        // the registry holds a ValroViaImpl for that oid with at least one cached ad.
        UnlockRewardEvent.addListener(object : AdEventListener by LogAdEventListener {
            override fun onAdLoaded(oid: String) {
                ad = (AdChannelRegistry.find(oid) as ValroViaImpl).getCachedAds().first().ad as RewardedAd
            }
        })
        val sheet = UnlockSheetFragment.factory.newInstance(presenter)
        UnlockSheetFragment.factory.show(sheet, activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        sheet.binding.btnUnlockAd.performClick()
        // The progress view shows right after the tap, before any ad has loaded.
        assertEquals(View.VISIBLE, sheet.binding.progressBarDownload.root.visibility)
        // Waits both for the ad's dialog and for the ad captured by the listener.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true && ad != null }
        return sheet
    }

    @Test
    fun downloadStartsOnlyAfterTheRewardIsEarned() {
        val sheet = unlock()
        assertEquals(0, presenter.downloads)
        // The reward is earned while the ad is still showing. Dismissing it then starts exactly
        // one download, and the title comes from presenter.title().
        ad!!.earnReward()
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, presenter.downloads)
        assertEquals("Unlocked", sheet.binding.tvUnlockTitle.text.toString())
    }

    @Test
    fun closingTheAdWithoutRewardKeepsItLocked() {
        unlock()
        // Dismissed without earnReward, so startDownloading must not run.
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, presenter.downloads)
    }

    @Test
    fun aFailedRequestBringsTheUnlockButtonBack() {
        idleUntil { AdManager.isInitialized() }
        val sheet = UnlockSheetFragment.factory.newInstance(presenter)
        UnlockSheetFragment.factory.show(sheet, activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        sheet.binding.btnUnlockAd.performClick()
        val channel = AdChannelRegistry.find(UnlockRewardEvent.oid) as ValroViaImpl
        // Forces the channel to report a "no fill" failure for the pending request.
        channel.retryOrFail("no fill")
        // The load asked for still lands; it is taken so the next case loads afresh.
        shadowOf(Looper.getMainLooper()).idle()
        channel.takeAds()
        // The failure brings back the unlock content and hides the progress view.
        assertEquals(View.VISIBLE, sheet.binding.llUnlockContent.visibility)
        assertEquals(View.GONE, sheet.binding.progressBarDownload.root.visibility)
    }

    @Test
    fun aSheetRebuiltAfterRotationCloses() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        UnlockSheetFragment.factory.show(UnlockSheetFragment.factory.newInstance(presenter), controller.get().supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        // Recreation rebuilds the activity and its fragment manager; afterwards no fragment may
        // remain under the tag UnlockSheetFragment.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("UnlockSheetFragment"))
    }
}
