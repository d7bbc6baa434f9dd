/*
 * Exercises the main screen in Robolectric, covering start-up consent and the privacy dialog, tab
 * switching and tab-selecting intents, and push extras that forward to a theme detail. It also
 * covers the keyboard activation bar, the subscribe entry, the back-press sequence and ad popups.
 * Each test starts a fresh stub server and clears the static privacy dialog holder first, so no
 * dialog carries over from an earlier test. The helpers open the activity and then advance the
 * main looper, so posted work runs before any assertion.
 */
package com.bralerix.ui.main

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.preference.PreferenceManager
import ads.restrict.AdRestrictor
import app.ads.AdManager
import appexchange.AppExchangeDialog
import app.consent.ConsentManager
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bralerix.plugin.track.TrackSpec
import com.bralerix.ui.themes.detail.ThemeDetailActivity
import com.kk.subscribe.ui.SubscribeActivity
import home.KeyboardHomeFragment
import com.ikeyboard.theme.pink.love.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import privacy.PrivacyDialogHolder
import redeem.RedeemDialogFragment
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: StubServer
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = StubServer.start()
        // Cleared so that each test sees only a dialog shown by its own activity; the null check
        // after a type-2 request depends on this.
        PrivacyDialogHolder.dialog = null
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Advances the paused main looper by 300 ms of virtual time, running any delayed posts that
     * fall due in that window.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun open(intent: Intent = Intent(context, MainActivity::class.java)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }

    /**
     * Polls up to 100 times, idling the looper and sleeping 30 ms between tries so that work off
     * the main thread can finish. If the condition never holds it returns without failing, which
     * leaves the assertion after it to report the problem.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(100) {
            idle()
            if (done()) return
            Thread.sleep(30)
        }
    }

    @Test
    fun startShowsKeyboardHomeAndThePrivacyDialogUntilAgreed() {
        val activity = open()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("KeyboardHomeNewFragment")!!.isVisible)
        assertTrue(activity.binding.keyboardPreviewIV.isSelected)
        assertTrue(ConsentManager.consentHandled)
        // After start-up the holder must hold the showing privacy dialog. Agreeing dismisses it
        // and stores isAgree as true in the default preferences.
        val dialog = PrivacyDialogHolder.dialog!!
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.btn_agree)!!.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isAgree", false))

        // After agreeing, a type-2 consent request must leave the holder empty once the looper has
        // run.
        ConsentManager.requestConsent(activity, 2)
        idle()
        assertNull(PrivacyDialogHolder.dialog)
    }

    @Test
    fun consentAlreadyGivenIsReportedToAType1Request() {
        val activity = open()
        ConsentManager.requestConsent(activity, 1)
        idle()
        assertTrue(ConsentManager.consentHandled)
    }

    @Test
    fun declineLeavesTheApp() {
        val activity = open()
        // Declining in the privacy dialog must finish the main activity.
        PrivacyDialogHolder.dialog!!.findViewById<TextView>(R.id.btn_no)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tabsShowTheirFragmentsAndTargetExtrasSelectATab() {
        val activity = open()
        activity.binding.wallpaperIV.performClick()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("WallpaperFragment")!!.isVisible)
        assertFalse(activity.supportFragmentManager.findFragmentByTag("KeyboardHomeNewFragment")!!.isVisible)
        assertTrue(activity.binding.wallpaperIV.isSelected)
        activity.binding.myAppIV.performClick()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("MyFragment")!!.isVisible)

        // createTabIntent(context, 2, 1) must open on tab 2. This shows as the sticker store
        // fragment being visible, the theme tab icon being selected and getCurrentTab returning 2.
        val store = open(MainActivity.createTabIntent(context, 2, 1))
        assertTrue(store.supportFragmentManager.findFragmentByTag("StickerStoreFragment")!!.isVisible)
        assertTrue(store.binding.themeIV.isSelected)
        assertEquals(2, store.getCurrentTab())
    }

    @Test
    fun pushOpensTheThemeDetail() {
        // With pub_id 7, open_page 5 and theme_key pink_love, opening the activity must start the
        // theme detail page with the page name push.
        val intent = Intent(context, MainActivity::class.java)
            .putExtra("pub_id", 7).putExtra("open_page", 5).putExtra("theme_key", "pink_love")
        val started = shadowOf(open(intent)).nextStartedActivity
        assertEquals(ThemeDetailActivity::class.java.name, started.component!!.className)
        assertEquals("push", started.getStringExtra("page_name"))
    }

    @Test
    fun activateBarShowsAndOpensSetupOnlyWhileTheKeyboardIsNotSetUp() {
        var activity = open()
        assertEquals(View.VISIBLE, activity.binding.flActivate2.visibility)
        // Runs one second of looper time before the bar is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.binding.flActivate2.performClick()
        assertEquals(SetupKeyboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Registering this package's LatinIME as enabled and as the default input method makes the
        // keyboard count as set up. A newly opened activity then hides the bar, and clicking it
        // starts nothing.
        val info = InputMethodInfo(context.packageName, "${context.packageName}.LatinIME", "Kb", null)
        shadowOf(context.getSystemService(InputMethodManager::class.java)).setEnabledInputMethodInfoList(listOf(info))
        Settings.Secure.putString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, info.id)
        activity = open()
        assertNotEquals(View.VISIBLE, activity.binding.flActivate2.visibility)
        activity.binding.flActivate2.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun homeSubscribeOpensTheSubscribePageNamedAfterTheHomePage() {
        val activity = open()
        // The subscribe intent carries a TrackSpec whose page name is keyboard_page_ joined to the
        // home page title.
        val home = activity.supportFragmentManager.findFragmentByTag("KeyboardHomeNewFragment") as KeyboardHomeFragment
        home.binding.ivSubscribe.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SubscribeActivity::class.java.name, started.component!!.className)
        val spec = started.getParcelableExtra("track_spec", TrackSpec::class.java)!!
        assertEquals("keyboard_page_Keyboard themes", spec.pageName)
    }

    @Test
    fun backOffersAnotherAppOnceThenTheExitDialog() {
        val activity = open()
        // The first back press shows the app exchange dialog for Quick Notes, and its get button
        // starts an intent for the com.android.vending package. A second back press shows the
        // redeem dialog instead.
        activity.onBackPressed()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("appExchange") != null }
        val exchange = activity.supportFragmentManager.findFragmentByTag("appExchange") as AppExchangeDialog
        assertEquals("Quick Notes", exchange.binding.tvName.text.toString())
        exchange.binding.btnGet.performClick()
        assertEquals("com.android.vending", shadowOf(activity).nextStartedActivity.`package`)

        activity.onBackPressed()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("redeem") != null }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("redeem") is RedeemDialogFragment)
    }

    @Test
    fun adPopupsAreAskedForOnceAdsAreReady() {
        // Reads the scene count recorded for the pop_re_start restrictor. The test passes once
        // opening the activity and ad initialisation raise it above the value taken before.
        val scenes = { AdRestrictor.getOrCreate("pop_re_start").record.sceneCount }
        val before = scenes()
        open()
        waitUntil { AdManager.isInitialized() && scenes() > before }
        assertTrue(scenes() > before)
    }
}
