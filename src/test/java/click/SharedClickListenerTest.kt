/*
 * Checks that SharedClickListener with id 5 on a ThemeEditorView dismisses the editor's
 * confirmation popup. With no popup set, the first call must return without error.
 */
package click

import android.view.Gravity
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ci.ThemeEditorView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedClickListenerTest {
    @Test
    fun editorCancelClosesItsConfirmationAndIgnoresAMissingOne() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val editor = ThemeEditorView(activity)
        activity.setContentView(editor)
        // confirmPopup has not been set yet, and this call must not throw.
        SharedClickListener(editor, 5).onClick(editor)

        val popup = PopupWindow(TextView(activity), 100, 100)
        popup.showAtLocation(editor, Gravity.CENTER, 0, 0)
        // The popup is shown before it is handed to the editor, so the click has a live window to
        // close.
        editor.confirmPopup = popup
        assertTrue(popup.isShowing)
        SharedClickListener(editor, 5).onClick(editor)
        assertFalse(popup.isShowing)
    }
}
