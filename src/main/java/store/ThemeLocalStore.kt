package store

import android.content.Context
import com.bralerix.plugin.manager.App

/** The themes this device has begun to download, kept in preferences. */
class ThemeLocalStore private constructor() {
    private val prefs get() = App.getContext().getSharedPreferences("theme_local_store", Context.MODE_PRIVATE)

    fun contains(themeId: String) = prefs.getStringSet(KEY, emptySet())!!.contains(themeId)

    fun add(themeId: String) {
        prefs.edit().putStringSet(KEY, prefs.getStringSet(KEY, emptySet())!! + themeId).apply()
    }

    companion object {
        private const val KEY = "themes"
        private val instance = ThemeLocalStore()

        @JvmStatic
        fun getInstance() = instance
    }
}
