/*
 * A FrameLayout holding an optional confirmation popup; handleClick closes it and does nothing
 * while none is set.
 */
package ci

import android.content.Context
import android.widget.FrameLayout
import android.widget.PopupWindow

/** The keyboard's clipboard editor; [confirmPopup] is its clear-all confirmation. */
class ThemeEditorView(context: Context) : FrameLayout(context) {
    @JvmField
    var confirmPopup: PopupWindow? = null

    /** The confirmation's cancel button: closes it. */
    fun handleClick() {
        confirmPopup?.dismiss()
    }
}
