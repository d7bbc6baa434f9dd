/*
 * Tests the theme detail page against the stub server. It covers opening from a push item or a
 * store list click, unlocking a locked theme through the rewarded ad in the DralaZaDialog sheet,
 * and downloading a free theme with progress before applying it in the tryout keyboard. It also
 * covers a failed download and closing the page or opening an unknown theme. Setup starts the
 * server, refreshes the theme local store and waits for ad initialisation. open() can wait for a
 * given button state, then moves one second of looper time before returning the activity.
 */
package com.bralerix.ui.themes.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.clipboard.ItemClickListener
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.ads.AdManager
import app.dralaza.DralaZaDialog
import app.dralaza.ThemeButtonState
import app.dralaza.ThemeDetailViewModel
import com.bralerix.model.app.Item
import com.bralerix.ui.store.foryou.model.ForyouThumb
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import foryou.ForyouAdapter
import com.google.android.gms.ads.rewarded.RewardedAd
import com.ikeyboard.theme.pink.love.R
import dornetec.UnlockRewardEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import store.ThemeLocalStore
import stubserver.StubServer
import theme.PlayerManager
import valrovia.AdChannelRegistry
import valrovia.ValroViaImpl
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ThemeDetailActivityTest {
    private lateinit var server: StubServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = StubServer.start()
        ThemeLocalStore.getInstance().refresh() // the store's cache outlives a test
        waitUntil { AdManager.isInitialized() }
    }

    @After
    fun stop() = server.stop()

    /**
     * Polls up to 250 rounds, each idling 20 ms of looper time and sleeping 20 ms of real time,
     * then throws an AssertionError so a stuck condition fails the test.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Waiting for a given state ensures the theme data has loaded and the buttons reflect it
     * before the caller clicks anything.
     */
    private fun open(intent: Intent, state: ThemeButtonState? = null): ThemeDetailActivity {
        val activity = Robolectric.buildActivity(ThemeDetailActivity::class.java, intent).setup().get()
        if (state != null) waitUntil { activity.viewModel().buttonState.value == state }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the buttons' double-tap guard
        return activity
    }

    private fun fromList(key: String) = ThemeDetailActivity.newIntent(context, "store").putExtra("key", key)

    /**
     * Reads the ThemeDetailViewModel through the activity's own ViewModelProvider.
     */
    private fun ThemeDetailActivity.viewModel() = ViewModelProvider(this)[ThemeDetailViewModel::class.java]
    private fun ThemeDetailActivity.view(id: Int) = findViewById<View>(id)!!
    /**
     * The unlock, action and progress views are read from the most recently added DralaZaDialog
     * fragment.
     */
    private fun ThemeDetailActivity.sheet() = supportFragmentManager.fragments.filterIsInstance<DralaZaDialog>().last()

    @Test
    fun pushOrListOpensTheThemeWithItsNamePreviewAndLock() {
        // An Item keyed pink_love passed to createIntent with 7 must settle on REWARD_UNLOCK. The
        // page must show the name Pink Love and a preview drawable, with tvDownload visible and
        // tvAction gone.
        val push = ThemeDetailActivity.createIntent(context, Item().apply { key = "pink_love" }, 7)
        val activity = open(push, ThemeButtonState.REWARD_UNLOCK)
        assertEquals("Pink Love", (activity.view(R.id.nameTV) as TextView).text.toString())
        assertNotNull((activity.view(R.id.promotionIV) as ImageView).drawable)
        assertEquals(View.VISIBLE, activity.view(R.id.tvDownload).visibility)
        assertEquals(View.GONE, activity.view(R.id.tvAction).visibility)

        // A minimal ForyouAdapter on a host activity lets ItemClickListener run its click path
        // without a real list. The intent the host starts is then opened as a detail page and must
        // settle on FREE.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = object : ForyouAdapter(host) {
            override fun getItemCount() = 0
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = throw UnsupportedOperationException()
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        ItemClickListener(list, ForyouThumb("sky_blue", "Sky Blue", null, null, "com.keyboard.theme.sky_blue"), 0, 1).onClick(null)
        val fromList = open(shadowOf(host).nextStartedActivity, ThemeButtonState.FREE)
        assertEquals("Sky Blue", (fromList.view(R.id.nameTV) as TextView).text.toString())
    }

    /**
     * Takes the locked pink_love theme through the reward flow. It taps download, waits for the
     * UnlockDialog sheet and taps its unlock button, then waits until a showing dialog other than
     * the sheet's own appears. After optionally earning the reward, it dismisses that dialog and
     * drains the looper, so the two outcome tests differ only in whether the reward was earned.
     */
    private fun unlock(earn: Boolean): ThemeDetailActivity {
        val activity = open(fromList("pink_love"), ThemeButtonState.REWARD_UNLOCK)
        waitUntil { UnlockRewardEvent.isReady() }
        val ad = (AdChannelRegistry.find(UnlockRewardEvent.key) as ValroViaImpl).getCachedAds().first().ad as RewardedAd
        activity.view(R.id.tvDownload).performClick()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("UnlockDialog") != null }
        activity.sheet().binding.btnUnlock.performClick()
        // The ad's dialog is recognised as the latest dialog that is showing and is not the
        // sheet's dialog.
        waitUntil { ShadowDialog.getLatestDialog().let { it.isShowing && it !== activity.sheet().dialog } }
        if (earn) ad.earnReward()
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun earnedRewardUnlocksAndDownloads() {
        val activity = unlock(earn = true)
        // After an earned reward the theme downloads and the state reaches APPLY, with the sheet's
        // action view shown.
        waitUntil { activity.viewModel().buttonState.value == ThemeButtonState.APPLY }
        assertEquals(View.VISIBLE, activity.sheet().binding.tvAction.visibility)
    }

    @Test
    fun closedAdWithoutRewardLeavesItLocked() {
        val activity = unlock(earn = false)
        // Without the reward the pink_love package stays out of the local store, the state stays
        // REWARD_UNLOCK and the sheet still offers unlocking.
        assertEquals(false, ThemeLocalStore.getInstance().contains("com.keyboard.theme.pink_love"))
        assertEquals(ThemeButtonState.REWARD_UNLOCK, activity.viewModel().buttonState.value)
        assertEquals(View.VISIBLE, activity.sheet().binding.btnUnlock.visibility)
    }

    @Test
    fun freeThemeDownloadsWithProgressThenAppliesInTheTryout() {
        val activity = open(fromList("sky_blue"), ThemeButtonState.FREE)
        val seen = ArrayList<Int>()
        // observeForever collects every progress value without a lifecycle owner, so the last one
        // can be checked to be 100.
        activity.viewModel().progress.observeForever { seen += it }
        activity.view(R.id.tvDownload).performClick()
        waitUntil { activity.viewModel().buttonState.value == ThemeButtonState.APPLY }
        assertEquals(100, seen.last())
        assertEquals("100%", activity.sheet().binding.progressText.text.toString())

        // Tapping the action applies the theme, starts the tryout page with its package name and
        // finishes the detail page.
        activity.view(R.id.tvAction).performClick()
        val tryout = shadowOf(activity).nextStartedActivity
        assertEquals(TryoutKeyboardActivity::class.java.name, tryout.component!!.className)
        assertEquals("com.keyboard.theme.sky_blue", tryout.getStringExtra("key_package_name"))
        assertTrue(PlayerManager.Holder.INSTANCE.isApplied("com.keyboard.theme.sky_blue"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failedDownloadShowsTheFailureAndOffersItAgain() {
        val activity = open(fromList("sky_blue"), ThemeButtonState.FREE)
        // Stopping the server before the click makes the download fail, so the state returns to
        // DOWNLOAD with the download_failed toast. A new server is started afterwards so the
        // teardown has one to stop.
        server.stop()
        activity.view(R.id.tvDownload).performClick()
        waitUntil { activity.viewModel().buttonState.value == ThemeButtonState.DOWNLOAD }
        assertEquals(context.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast())
        server = StubServer.start()
    }

    @Test
    fun closeOrAnUnknownThemeFinishesThePageAndDownloadOnlyModeApplies() {
        val activity = open(fromList("sky_blue"), ThemeButtonState.FREE)
        // Closing a loaded page finishes it.
        activity.view(R.id.closeIV).performClick()
        assertTrue(activity.isFinishing)

        // A key the server does not know makes the page toast the network error and finish.
        val unknown = open(fromList("no_such_theme"))
        waitUntil { unknown.isFinishing }
        assertEquals(context.getString(R.string.connection_error_network), ShadowToast.getTextOfLatestToast())

        // With theme_details_type 1, closing starts an activity whose key_package_name is this
        // app's own package, and then finishes the page.
        val downloadOnly = open(fromList("sky_blue").putExtra("theme_details_type", 1))
        downloadOnly.view(R.id.closeIV).performClick()
        assertEquals(context.packageName, shadowOf(downloadOnly).nextStartedActivity.getStringExtra("key_package_name"))
        assertTrue(downloadOnly.isFinishing)
    }
}
