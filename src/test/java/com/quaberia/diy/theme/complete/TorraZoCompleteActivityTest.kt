/*
 * Tests the page shown after a custom theme is saved. open puts a DiyCompleteTheme with the
 * default theme and a background lock into CustomThemeStore, where the activity reads it on start.
 * A theme locked by Lock.VIDEO shows "Unlock" and turns to "Apply" only after the rewarded ad pays
 * out. A free theme applies at once. Applying records the theme with PlayerManager and finishes
 * the page.
 */
package com.quaberia.diy.theme.complete

import android.view.View
import app.ads.AdManager
import app.ads.log.AdEventListener
import app.ads.log.LogAdEventListener
import app.diy.theme.AiTestSupport.idleUntil
import com.bralerix.model.CustomTheme2
import com.google.android.gms.ads.rewarded.RewardedAd
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.quaberia.diy.theme.create.model.TorraZoLockGroup
import com.zalrara.kikaguide.moduleBussiness.Lock
import dornetec.UnlockRewardEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import store.CustomThemeStore
import theme.PlayerManager
import valrovia.AdChannelRegistry
import valrovia.ValroViaImpl

@RunWith(RobolectricTestRunner::class)
class TorraZoCompleteActivityTest {
    /** As the editor's save opens it, with the finished theme under "key_custom_theme". */
    private fun open(lock: Lock?): TorraZoCompleteActivity {
        CustomThemeStore.params["key_custom_theme"] = DiyCompleteTheme().apply {
            theme = CustomTheme2.createDefaultTheme()
            lockGroup = TorraZoLockGroup().apply { bgLock = lock }
        }
        return Robolectric.buildActivity(TorraZoCompleteActivity::class.java).setup().get()
    }

    /**
     * Key of the first applied theme, or null when none is applied.
     */
    private fun applied() = PlayerManager.Holder.INSTANCE.getAppliedThemes().firstOrNull()?.key

    @Test
    fun aLockedThemeUnlocksOnlyByTheEarnedRewardThenApplies() {
        // Waits for ads to initialize before opening, so the unlock flow can load its ad.
        idleUntil { AdManager.isInitialized() }
        val activity = open(Lock.VIDEO)
        assertEquals("Unlock", activity.binding.btnAction.text)
        var ad: RewardedAd? = null
        // The listener hands every other callback to LogAdEventListener and only captures the
        // loaded RewardedAd, so the test can pay the reward itself.
        UnlockRewardEvent.addListener(object : AdEventListener by LogAdEventListener {
            override fun onAdLoaded(oid: String) {
                ad = (AdChannelRegistry.find(oid) as ValroViaImpl).getCachedAds().first().ad as RewardedAd
            }
        })
        activity.binding.btnAction.performClick()
        val sheet = activity.unlockDialog!!
        idleUntil { sheet.isResumed }

        sheet.binding.btnUnlock.performClick()
        // Loading shows right after the tap, before the ad has loaded.
        assertEquals(View.VISIBLE, sheet.binding.loadingBar.visibility)
        // Waits for both the ad handle and the end of loading; the button must still read "Unlock"
        // because no reward has been earned.
        idleUntil { ad != null && sheet.binding.loadingBar.visibility == View.GONE }
        assertEquals("Unlock", activity.binding.btnAction.text)
        // Only the earned reward closes the sheet and turns the button to "Apply".
        ad!!.earnReward()
        idleUntil { !sheet.isAdded }
        assertEquals("Apply", activity.binding.btnAction.text)

        activity.binding.btnAction.performClick()
        assertEquals(activity.viewModel.themeKey, applied())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFreeThemeAppliesAtOnceAndBackCloses() {
        val activity = open(Lock.DEFAULT)
        activity.binding.btnAction.performClick()
        assertEquals(activity.viewModel.themeKey, applied())
        // A theme with no lock at all opens a second page, used only to check back.
        val other = open(null)
        other.binding.ivBack.performClick()
        assertTrue(other.isFinishing)
    }
}
