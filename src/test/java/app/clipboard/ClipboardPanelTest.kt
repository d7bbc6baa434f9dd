/*
 * Drives ClipboardPanel end to end on Robolectric: listing, empty state, pinning, removal, sharing
 * and pasting. Each test seeds ClipBoardHistoryManager's singleton history, builds a panel on an
 * inflated layout and clicks buttons inside real RecyclerView rows. A separate check reads the
 * manager's items back, to confirm that changes reach the saved history and not only the panel's
 * own list. Because the manager is a shared singleton, every test first overwrites or clears its
 * history.
 */
package app.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.BaseInputConnection
import androidx.recyclerview.widget.RecyclerView
import com.android.inputmethod.latin.LatinIME
import com.bralerix.model.app.ClipBoardItem
import com.ikeyboard.theme.pink.love.R
import history.ClipBoardHistoryManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.util.LinkedList

@RunWith(RobolectricTestRunner::class)
class ClipboardPanelTest {
    private val ime = Robolectric.setupService(LatinIME::class.java)
    private lateinit var view: View

    /**
     * Replaces the manager's history with exactly these clips before building the panel. It then
     * measures and lays out at 1080x1920 so the RecyclerView binds its rows; without layout,
     * findViewHolderForAdapterPosition in row would return null.
     */
    private fun open(vararg clips: ClipBoardItem): ClipboardPanel {
        ClipBoardHistoryManager.getInstance().history = LinkedList(clips.toList())
        view = LayoutInflater.from(ime).inflate(R.layout.clipboard_panel, null)
        val panel = ClipboardPanel(ime, view)
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        return panel
    }

    private fun row(position: Int) = view.findViewById<RecyclerView>(R.id.coverflow)!!.findViewHolderForAdapterPosition(position)!!.itemView

    private fun texts(panel: ClipboardPanel) = panel.items.map { it.getContent() }

    /**
     * Nulls the in-memory history before calling getItems, so the texts come back through the
     * manager rather than from the list set in open.
     */
    private fun saved() = ClipBoardHistoryManager.getInstance().let { it.history = null; it.getItems().map { c -> c.getContent() } }

    @Test
    fun listsNewestFirstAndShowsTheEmptyTextWhenNone() {
        // The clips are given oldest first (timestamps 1 and 2), yet the panel lists "new" then
        // "old".
        assertEquals(listOf("new", "old"), texts(open(ClipBoardItem("old", 1), ClipBoardItem("new", 2))))
        assertEquals(View.GONE, view.findViewById<View>(R.id.tv_clipboard_empty)!!.visibility)
        open()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_clipboard_empty)!!.visibility)
    }

    @Test
    fun textsCopiedWhileTheKeyboardRunsAreSavedAndListedNewestFirst() {
        // Clears history so only the two copies made below are expected; "second", copied last,
        // must come first.
        ClipBoardHistoryManager.getInstance().history = null
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "first"))
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "second"))
        assertEquals(listOf("second", "first"), saved())
        assertEquals(listOf("second", "first"), texts(ClipboardPanel(ime, LayoutInflater.from(ime).inflate(R.layout.clipboard_panel, null))))
    }

    @Test
    fun pinMovesToTopUpToFive() {
        // Seven clips c1..c7 with timestamps 1..7, and c4 to c7 (it > 3) start pinned. Row 5 is
        // c2: pinning it moves it to the top and makes five pins. Row 6 is c1: a sixth pin is
        // refused with the limit toast, and c1 stays at index 6.
        val panel = open(*(1..7).map { ClipBoardItem("c$it", it.toLong(), it > 3) }.toTypedArray())
        row(5).findViewById<View>(R.id.button_top)!!.performClick()
        assertEquals("c2", texts(panel)[0])
        assertEquals(true, panel.items[0].isTop())
        row(6).findViewById<View>(R.id.button_top)!!.performClick()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.clipboard_top_limited), ShadowToast.getTextOfLatestToast())
        assertEquals("c1", texts(panel)[6])
    }

    @Test
    fun removeDeletesFromListAndSavedHistory() {
        val panel = open(ClipBoardItem("a", 1), ClipBoardItem("b", 2))
        // Row 0 holds "b", the newest clip, so only "a" should remain, both in the panel and in
        // the reloaded history.
        row(0).findViewById<View>(R.id.button_remove)!!.performClick()
        assertEquals(listOf("a"), texts(panel))
        assertEquals(listOf("a"), saved())
    }

    @Test
    fun shareSendsTheTextAndTapPastesIt() {
        open(ClipBoardItem("hello", 1))
        row(0).findViewById<View>(R.id.button_share)!!.performClick()
        // Share starts a chooser activity, and the clip text travels in the Intent wrapped under
        // EXTRA_INTENT.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("hello", (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))

        val input = BaseInputConnection(view, true)
        // The paste target is swapped in by reflection, as in the click test, so tapping the text
        // view can be checked through the editable.
        ReflectionHelpers.setField(ime, "mStartedInputConnection", input)
        row(0).findViewById<View>(R.id.tv1)!!.performClick()
        assertEquals("hello", input.editable.toString())
    }
}
