package keyboard

import android.content.Context
import android.provider.Settings
import android.view.inputmethod.InputMethodManager

/** Whether this app's keyboard is enabled in the system and chosen as the current input method. */
object SetupChecker {
    fun isSetupComplete(context: Context): Boolean {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val current = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
        return manager.enabledInputMethodList.any { it.packageName == context.packageName } &&
            current?.substringBefore('/') == context.packageName
    }
}
