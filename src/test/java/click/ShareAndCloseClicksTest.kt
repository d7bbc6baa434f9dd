/*
 * Calls ScreenClickListener directly with each id on real screens and checks the result. The share
 * click must start a chooser that wraps a send intent carrying the app's share text. The close
 * clicks must remove the tips dialog, detach the bottom panel and finish the recommended-themes
 * page.
 */
package click

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bralerix.ui.kaomoji.detail.KaomojiDetailActivity
import com.bralerix.ui.themes.download.recommend.theme.RecommendThemeActivity
import com.ikeyboard.theme.pink.love.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import panel.BottomPanelFragment
import tips.TipsDialog

/** ScreenClickListener's share click (13) and its close clicks (14 tips, 16 panel, 18 recommended themes). */
@RunWith(RobolectricTestRunner::class)
class ShareAndCloseClicksTest {
    @Test
    fun theKaomojiShareClickSharesTheAppText() {
        val page = Robolectric.buildActivity(KaomojiDetailActivity::class.java).setup().get()
        // The chooser is the next activity started, and the send intent it wraps is stored under
        // EXTRA_INTENT.
        ScreenClickListener(page, 13).onClick(page.binding.ivShare)
        val chooser = shadowOf(page).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(page.getString(R.string.theme_share_content), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun closeClicksDismissTheTipAndThePanelAndFinishThePage() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val manager = host.supportFragmentManager
        val tips = TipsDialog().also { it.showNow(manager, "tips") }
        ScreenClickListener(tips, 14).onClick(tips.binding.btnOk)
        // Dismissal goes through a fragment transaction, so pending transactions are run before
        // the tag lookup.
        manager.executePendingTransactions()
        assertNull(manager.findFragmentByTag("tips"))

        val panel = BottomPanelFragment()
        // commitNow attaches the panel, so its binding and close button exist before the click.
        manager.beginTransaction().add(android.R.id.content, panel, "panel").commitNow()
        ScreenClickListener(panel, 16).onClick(panel.binding.ivClose)
        manager.executePendingTransactions()
        assertFalse(panel.isAdded)

        val page = Robolectric.buildActivity(RecommendThemeActivity::class.java).setup().get()
        ScreenClickListener(page, 18).onClick(View(page))
        // Finishing is recorded right away, so no idling is needed.
        assertTrue(page.isFinishing)
    }
}
