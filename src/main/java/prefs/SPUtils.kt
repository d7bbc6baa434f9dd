/*
 * Keeps the application context, so no activity is held; putBoolean writes to the "app_prefs" file
 * with apply, which finishes on disk in the background.
 */
package prefs

import android.content.Context

// The app's shared preferences; init must run before any other call.
object SPUtils {
    var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun putBoolean(key: String, value: Boolean) {
        context!!.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }
}
