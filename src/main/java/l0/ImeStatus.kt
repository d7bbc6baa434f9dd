/*
 * Compares this app's package with the enabled input methods, and with the default input method
 * setting.
 */
package l0

import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import android.view.inputmethod.InputMethodManager

/** Whether this app's keyboard is enabled in the system, and whether it is the chosen one. */
object ImeStatus {
    /**
     * A null manager gives an empty list, so the result is false.
     */
    fun isKeyboardEnabled(context: Context, imm: InputMethodManager?): Boolean =
        imm?.enabledInputMethodList.orEmpty().any { it.packageName == context.packageName }

    fun isKeyboardActivated(context: Context, imm: InputMethodManager?): Boolean {
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
        // The setting holds a flattened component name such as "pkg/.Service"; a missing or
        // unparsable value gives false.
        return id != null && ComponentName.unflattenFromString(id)?.packageName == context.packageName
    }
}
