/*
 * Opens the recommended themes page against the stub server and waits until its list holds two
 * items and the second row is laid out. It then taps that row and checks that the theme detail
 * page is started with the key sky_blue.
 */
package com.bralerix.ui.themes.download.recommend.theme

import app.diy.theme.AiTestSupport.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class RecommendThemeActivityTest {
    /**
     * Started while the instance is built, so it is running before the test body builds the
     * activity.
     */
    private val server = StubServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun theRecommendedThemesAreListedAndATapOpensTheThemeDetail() {
        val page = Robolectric.buildActivity(RecommendThemeActivity::class.java).setup().visible().get()
        val list = page.binding.rvTheme
        // Both conditions are needed, because findViewByPosition returns null until the row has
        // been laid out, even when the adapter already counts it.
        idleUntil { list.adapter!!.itemCount == 2 && list.layoutManager!!.findViewByPosition(1) != null }
        list.layoutManager!!.findViewByPosition(1)!!.performClick()
        val detail = shadowOf(page).nextStartedActivity
        assertEquals("com.bralerix.ui.themes.detail.ThemeDetailActivity", detail.component!!.className)
        assertEquals("sky_blue", detail.getStringExtra("key"))
    }
}
