/*
 * Keeps started theme ids in a private preferences file, plus an in-memory copy loaded by the
 * first contains or add. add writes the whole enlarged set back with apply, keeping the copy and
 * the file alike.
 */
package store

import android.content.Context
import com.bralerix.plugin.manager.App

/** The themes this device has begun to download, kept in preferences. */
class ThemeLocalStore private constructor() {
    private val prefs get() = App.getContext().getSharedPreferences("theme_local_store", Context.MODE_PRIVATE)

    private var themes: Set<String>? = null

    /** Reads the saved set again. */
    fun refresh() {
        // A set returned by getStringSet must not be modified, so a copy is kept.
        themes = prefs.getStringSet(KEY, emptySet())!!.toSet()
    }

    fun contains(themeId: String) = (themes ?: refresh().let { themes!! }).contains(themeId)

    fun add(themeId: String) {
        themes = (themes ?: prefs.getStringSet(KEY, emptySet())!!) + themeId
        prefs.edit().putStringSet(KEY, themes).apply()
    }

    companion object {
        private const val KEY = "themes"
        private val instance = ThemeLocalStore()

        @JvmStatic
        fun getInstance() = instance
    }
}
