package theme

import com.bralerix.plugin.manager.App
import local.LocalTheme
import network.ServerSettings
import okhttp3.OkHttpClient
import okhttp3.Request

/** The app's theme store: the saved theme lists by kind, and the online themes from the app server. */
object ThemeRepository {
    const val CUSTOM = "custom"
    const val IMPORTED = "imported"
    const val DOWNLOADED = "downloaded"
    const val APPLIED = "applied"

    interface Listener {
        fun onThemesChanged()
    }

    private fun prefs() = App.getContext().getSharedPreferences("theme_store", 0)

    @JvmStatic fun load(kind: String): ArrayList<Theme> {
        val json = prefs().getString(kind, null) ?: return ArrayList()
        val type = if (kind == IMPORTED) Array<LocalTheme>::class.java else Array<Theme>::class.java
        return App.gson.fromJson(json, type).toCollection(ArrayList())
    }

    @JvmStatic fun save(kind: String, themes: List<Theme>) {
        prefs().edit().putString(kind, App.gson.toJson(themes)).apply()
    }

    @JvmStatic fun fetchOnline(): List<Theme> {
        val request = Request.Builder().url(ServerSettings.baseUrl + "menu/themes").build()
        OkHttpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("online themes: HTTP ${response.code}")
            return App.gson.fromJson(response.body!!.string(), Array<Theme>::class.java).toList()
        }
    }
}
