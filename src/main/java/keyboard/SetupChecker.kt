/*
 * Asks the input method manager whether this keyboard is enabled, and only then whether it is the
 * default; both must hold.
 */
package keyboard

import android.content.Context
import android.view.inputmethod.InputMethodManager
import l0.ImeStatus

/** Whether this app's keyboard is enabled in the system and chosen as the current input method. */
object SetupChecker {
    fun isSetupComplete(context: Context): Boolean {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return ImeStatus.isKeyboardEnabled(context, manager) && ImeStatus.isKeyboardActivated(context, manager)
    }
}
