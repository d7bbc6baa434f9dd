/*
 * Tests ThemeMenuHolder's three rows of theme cards: custom themes, the user's own themes and
 * online themes. The rows are filled from ThemeRepository stores and from a stub server. The rows
 * are read as strings of card kinds, where action cards and theme cards show the size caps and the
 * trailing "more" action. Tapping a card applies the theme and records it in the applied store,
 * and the mine row shows it. Each test starts its own StubServer, which is stopped afterwards.
 */
package app.clipboard

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.inputmethod.latin.LatinIME
import com.bralerix.menu.model.ActionItem
import com.bralerix.menu.model.KeyboardThemeItem
import com.ikeyboard.theme.pink.love.R
import local.LocalTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import theme.PlayerManager
import theme.Theme
import theme.ThemeRepository

@RunWith(RobolectricTestRunner::class)
class ThemeMenuHolderTest {
    private val server = StubServer.start()

    @After
    fun stop() = server.stop()

    /**
     * Builds count themes with keys like "custom1" and names like "custom 1", all with the same
     * colorSuggested value.
     */
    private fun themes(prefix: String, count: Int) = (1..count).map { i ->
        Theme().apply { key = "$prefix$i"; name = "$prefix $i"; colors = mapOf("colorSuggested" to "#FF112233") }
    }

    private fun open(): ThemeMenuHolder {
        val ime = Robolectric.setupService(LatinIME::class.java)
        val view = LayoutInflater.from(ime).inflate(R.layout.theme_menu_holder, null)
        val holder = ThemeMenuHolder(ime, view, ime)
        // A height spec of 0 is UNSPECIFIED, so the holder takes its natural height at a fixed
        // 1080 width before layout binds the rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        view.layout(0, 0, 1080, view.measuredHeight)
        return holder
    }

    /**
     * Encodes each row as a string, with "A" for an ActionItem and "T" for any theme card.
     */
    private fun kinds(items: List<*>) = items.joinToString("") { if (it is ActionItem) "A" else "T" }

    @Test
    fun showsTheThreeRowsFromTheStoreAndTheServer() {
        ThemeRepository.save(ThemeRepository.CUSTOM, themes("custom", 12))
        ThemeRepository.save(ThemeRepository.IMPORTED, listOf(LocalTheme().apply { key = "mine"; name = "Mine" }))
        ThemeRepository.save(ThemeRepository.APPLIED, themes("applied", 1))
        val holder = open()
        // The online row holds one entry until the server answers. The loop sleeps and drains the
        // main looper up to 200 times while that is so.
        repeat(200) { if (holder.onlineItems.size == 1) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }

        // Twelve custom themes give a leading action, ten theme cards and a trailing action, so
        // the row is capped at ten.
        assertEquals("A" + "T".repeat(10) + "A", kinds(holder.customItems))
        // The imported theme and the one applied theme follow a single leading action.
        assertEquals("ATT", kinds(holder.myItems))
        assertEquals("A" + "T".repeat(10) + "A", kinds(holder.onlineItems))
        assertEquals("Online 1", (holder.onlineItems[1] as KeyboardThemeItem).theme.name)
        // The "my themes" title takes the themes' colorSuggested value, #FF112233.
        assertEquals(0xFF112233.toInt(), holder.rootView.findViewById<android.widget.TextView>(R.id.myThemeTV)!!.currentTextColor)
    }

    @Test
    fun nineThemesGetNoMoreCardAndMineCountsOneLimitAcrossItsSources() {
        // Nine custom themes stay under the cap, so no trailing card is added. Mine holds seven
        // imported plus five downloaded, which is twelve, cut to ten: index 10 is downloaded3.
        ThemeRepository.save(ThemeRepository.CUSTOM, themes("custom", 9))
        ThemeRepository.save(ThemeRepository.IMPORTED, themes("imported", 7))
        ThemeRepository.save(ThemeRepository.DOWNLOADED, themes("downloaded", 5))
        val holder = open()

        assertEquals("A" + "T".repeat(9), kinds(holder.customItems))
        assertEquals("A" + "T".repeat(10) + "A", kinds(holder.myItems))
        assertEquals("downloaded3", (holder.myItems[10] as KeyboardThemeItem).theme.key)
    }

    @Test
    fun tappingAThemeCardAppliesItAndTheMineRowShowsIt() {
        ThemeRepository.save(ThemeRepository.CUSTOM, themes("custom", 2))
        val holder = open()
        val row = holder.rootView.findViewById<RecyclerView>(R.id.customizedThemesRV)!!

        // Position 0 is the action card, so position 2 is custom2.
        row.findViewHolderForAdapterPosition(2)!!.itemView.performClick()

        assertEquals("custom2", PlayerManager.ThemeApplyChecker.INSTANCE.getAppliedThemes()[0].key)
        assertEquals("custom2", ThemeRepository.load(ThemeRepository.APPLIED)[0].key)
        assertEquals("custom2", (holder.myItems[1] as KeyboardThemeItem).theme.key)
        // The mine row now holds its action card and the one applied theme.
        assertTrue(holder.myAdapter.itemCount == 2)
    }
}
