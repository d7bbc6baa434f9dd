/*
 * Checks that tapping the text of a clipboard history row closes the extra clipboard board and
 * commits that row's text into the editor. The IME is started by Robolectric, and the row holder
 * is inflated from the item layout with "hello" as its content. The click is sent through
 * ScreenClickListener, the same path a real tap takes.
 */
package app.clipboard

import android.view.LayoutInflater
import android.view.inputmethod.BaseInputConnection
import board.BoardType
import com.android.inputmethod.latin.LatinIME
import click.ScreenClickListener
import com.ikeyboard.theme.pink.love.R
import keyboard.WallpaperViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ClipboardItemClickTest {

    @Test
    fun rowClickClosesTheClipboardBoardAndPastesTheText() {
        val ime = Robolectric.setupService(LatinIME::class.java)
        val holder = ClipboardPanel.ClipboardItemHolder(LayoutInflater.from(ime).inflate(R.layout.setting_clipboard_item, null))
        holder.contentText.text = "hello"
        val input = BaseInputConnection(holder.itemView, true)
        // The IME's started input connection is replaced by reflection with a BaseInputConnection
        // on the row's view, so the pasted text lands in an editable the test can read back.
        ReflectionHelpers.setField(ime, "mStartedInputConnection", input)
        // The clipboard board has to be showing first, so the null check afterwards proves the
        // click closed it.
        WallpaperViewModel.showBoard(BoardType.EXTRA_CLIPBOARD, "clipboard")

        ScreenClickListener(holder, 8).onClick(holder.contentText)

        assertNull(WallpaperViewModel.getBoard(BoardType.EXTRA_CLIPBOARD))
        assertEquals("hello", input.editable.toString())
    }
}
