/*
 * Drives the kaomoji detail page in Robolectric against a local stub server. A locked pack must
 * show its content next to a visible unlock button. Only a reward earned from the cached rewarded
 * ad may hide that button, and the button must stay hidden on a freshly opened page. The server
 * starts when the test instance is built and stops after each test.
 */
package com.bralerix.ui.kaomoji.detail

import android.content.Intent
import android.view.View
import app.ads.AdManager
import app.diy.theme.AiTestSupport.idleUntil
import com.google.android.gms.ads.rewarded.RewardedAd
import dornetec.UnlockRewardEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import valrovia.AdChannelRegistry
import valrovia.ValroViaImpl

@RunWith(RobolectricTestRunner::class)
class KaomojiDetailActivityTest {
    private val server = StubServer.start()

    @After
    fun stop() = server.stop()

    /**
     * Each call builds a new activity with the same locked pack extras, so the last assertion sees
     * state that outlives the first page instance.
     */
    private fun open() = Robolectric.buildActivity(
        KaomojiDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), KaomojiDetailActivity::class.java)
            .putExtra("key", "happy").putExtra("title", "Happy").putExtra("content", "(^_^)\n(*^▽^*)").putExtra("locked", true),
    ).setup().get()

    @Test
    fun aLockedPackUnlocksByTheRewardVideoAndStaysUnlocked() {
        val page = open()
        assertEquals("(^_^)\n(*^▽^*)", page.binding.tvContent.text.toString())
        assertEquals(View.VISIBLE, page.binding.btnUnlock.visibility)
        idleUntil { AdManager.isInitialized() }
        UnlockRewardEvent.load(page)
        idleUntil { UnlockRewardEvent.isReady() }
        // The rewarded ad is taken from the first cached entry of the channel found by
        // UnlockRewardEvent.oid, so earnReward can be fired on it directly.
        val ad = (AdChannelRegistry.find(UnlockRewardEvent.oid) as ValroViaImpl).getCachedAds().first().ad as RewardedAd

        // Asking to unlock must not hide the button by itself; it goes away only after the reward
        // is earned.
        page.viewModel.unlock()
        assertEquals(View.VISIBLE, page.binding.btnUnlock.visibility)
        ad.earnReward()
        idleUntil { page.binding.btnUnlock.visibility == View.GONE }
        assertEquals(View.GONE, open().binding.btnUnlock.visibility)
    }
}
