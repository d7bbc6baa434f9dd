/*
 * Holds a process-wide splash ad flag and opens the soft keyboard for a view.
 */
package app.support

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Input state shared between the launcher screens. */
object InputUtils {
    /** Set when a splash ad was shown before the home screen, so the next screen it opens knows. */
    var hasShownSplashAd = false

    /** Focuses [view] and opens the soft keyboard for it. */
    fun showSoftInput(context: Context, view: View) {
        // Focus comes first because the input method opens for the focused view; SHOW_IMPLICIT
        // marks the request as not made explicitly by the user.
        view.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
