/*
 * Robolectric tests of the unlock sheet against a local StubServer. openSheet() waits for
 * AdManager, primes the AI background view model with a picture and a style, shows the sheet and
 * waits until it resumes. The tests then drive unlock, retry and apply. They follow the view
 * model's result status, 2 on success and 3 on failure, through the visible cards and the progress
 * bar. Native graphics mode lets the test read the generated image's pixels.
 */
package ai.unlock

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.ads.AdManager
import app.ads.log.AdEventListener
import app.ads.log.LogAdEventListener
import app.diy.ai.AiBackgroundViewModel
import app.diy.theme.AiTestSupport
import app.diy.theme.AiTestSupport.idleUntil
import app.diy.theme.DiyAiHelper
import com.google.android.gms.ads.rewarded.RewardedAd
import com.ikeyboard.theme.pink.love.R
import com.quaberia.diy.theme.res.bg.model.BgAiItem
import dornetec.UnlockRewardEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import valrovia.AdChannelRegistry
import valrovia.ValroViaImpl

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiUnlockDialogFragmentTest {
    /**
     * This is a var because a failure test stops the server and starts a new one, which tearDown
     * then stops.
     */
    private var server = StubServer.start()
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val screen = controller.get()
    /**
     * Scoped to the activity, so the sheet shown on that activity is expected to share this
     * instance and its result.
     */
    private val viewModel = ViewModelProvider(screen)[AiBackgroundViewModel::class.java]

    @After
    fun tearDown() {
        DiyAiHelper.cancelAll()
        server.stop()
    }

    /** As the style screen opens it for a picked picture and style. */
    private fun openSheet(): AiUnlockDialogFragment {
        idleUntil { AdManager.isInitialized() }
        viewModel.apply {
            uriString = AiTestSupport.picture()
            usePicToPic = true
            bgItem = BgAiItem(listOf(AiTestSupport.style))
            picItem = AiTestSupport.style
            initData()
        }
        return AiUnlockDialogFragment().also {
            it.showSheet(screen.supportFragmentManager, "aiUnlock")
            idleUntil { it.isResumed }
        }
    }

    private fun shown(vararg views: View) = views.forEach { assertEquals(View.VISIBLE, it.visibility) }

    @Test
    fun unlockGeneratesOnTheServerAndApplyHandsTheResultToTheEditor() {
        val b = openSheet().binding
        shown(b.llUnlockContent, b.cardStart)
        assertEquals(screen.getString(R.string.diy_ai_unlock_title), b.tvTitle.text)
        assertEquals("Anime", b.tvFeatureDesc.text)
        // Before unlocking, the bar sits at 8; unlocking moves it to 54, and success moves it to
        // 100.
        assertEquals(8, b.progressStep.progress)

        b.btnUnlock.performClick()
        shown(b.cardCenter, b.btnNext)
        assertEquals(54, b.progressStep.progress)
        assertTrue(b.stepGenerating.isSelected)

        // Generation runs asynchronously against the stub server, so the test polls until status
        // is 2.
        idleUntil { viewModel.result.value!!.status == 2 }
        shown(b.cardSuccess, b.btnApply)
        assertEquals(100, b.progressStep.progress)
        b.btnApply.performClick()
        assertTrue(screen.isFinishing)
        // Apply finishes the activity, and the controller is driven through destroy before
        // DiyAiHelper's state is checked.
        controller.pause().stop().destroy()
        assertEquals(true, DiyAiHelper.dialogVisibleState.value)
        val pixel = AiTestSupport.centrePixel(DiyAiHelper.itemState.value!!.targetUri!!)
        // The centre of the generated image should be mostly blue, with red under 40 and blue over
        // 215.
        assertTrue(Color.red(pixel) < 40 && Color.blue(pixel) > 215)
    }

    @Test
    fun aFailedGenerationRetriesOnlyAfterTheRewardIsEarned() {
        // Stopping the server before the sheet opens makes generation fail with status 3.
        server.stop()
        val sheet = openSheet()
        val b = sheet.binding
        b.btnUnlock.performClick()
        idleUntil { viewModel.result.value!!.status == 3 }
        shown(b.cardFail, b.btnRetry)
        assertEquals(screen.getString(R.string.diy_ai_unlock_failed_title), b.tvTitle.text)

        // A fresh server lets the retried generation succeed.
        server = StubServer.start()
        idleUntil { UnlockRewardEvent.isReady() }
        // Takes the cached RewardedAd so the test can grant its reward by hand.
        val ad = (AdChannelRegistry.find(UnlockRewardEvent.oid) as ValroViaImpl).getCachedAds().first().ad as RewardedAd
        b.btnRetry.performClick()
        // After one idle pass the status must still be 3, since the reward has not been earned.
        AiTestSupport.idleUntil { true }
        assertEquals(3, viewModel.result.value!!.status)
        ad.earnReward()
        idleUntil { viewModel.result.value!!.status == 2 }
        shown(b.cardSuccess)
    }

    @Test
    fun aRetryBeforeTheAdHasLoadedShowsTheAdOnceItLoads() {
        server.stop()
        val b = openSheet().binding
        b.btnUnlock.performClick()
        idleUntil { viewModel.result.value!!.status == 3 && UnlockRewardEvent.isReady() }
        (AdChannelRegistry.find(UnlockRewardEvent.oid) as ValroViaImpl).takeAds()
        var showed = false
        // This listener only records that an ad was shown; every other callback goes to
        // LogAdEventListener.
        UnlockRewardEvent.addListener(object : AdEventListener by LogAdEventListener {
            override fun onAdShowed(oid: String) { showed = true }
        })
        UnlockRewardEvent.load(screen)
        b.btnRetry.performClick()
        idleUntil { showed }
    }
}
