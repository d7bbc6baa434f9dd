/*
 * Stores each theme list as one JSON string under its kind name in the theme_store shared
 * preferences. load reads a list and save replaces it whole. fetchOnline blocks the calling thread
 * on the server's menu/themes path and throws on any unsuccessful reply. fetchTheme runs on the IO
 * dispatcher and rewrites the preview paths through ServerJson.url before wrapping the theme with
 * its lock.
 */
package theme

import com.bralerix.plugin.manager.App
import com.bralerix.data.model.keyboard.WrapperTheme
import com.zalrara.kikaguide.moduleBussiness.theme.model.Theme as ServerTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import local.LocalTheme
import network.ServerJson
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
        // A kind that was never saved yields a new empty list, never null.
        val json = prefs().getString(kind, null) ?: return ArrayList()
        // Imported themes are read as LocalTheme; every other kind is read as plain Theme.
        val type = if (kind == IMPORTED) Array<LocalTheme>::class.java else Array<Theme>::class.java
        return App.gson.fromJson(json, type).toCollection(ArrayList())
    }

    @JvmStatic fun save(kind: String, themes: List<Theme>) {
        // apply writes to disk in the background, so the call returns before the write is done. A
        // later load in this process still sees the new value.
        prefs().edit().putString(kind, App.gson.toJson(themes)).apply()
    }

    @JvmStatic fun fetchOnline(): List<Theme> {
        val request = Request.Builder().url(ServerSettings.baseUrl + "menu/themes").build()
        OkHttpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("online themes: HTTP ${response.code}")
            return App.gson.fromJson(response.body!!.string(), Array<Theme>::class.java).toList()
        }
    }

    /** The theme [key] from the app server with its lock, or null when the server has none. */
    suspend fun fetchTheme(key: String): WrapperTheme? = withContext(Dispatchers.IO) {
        ServerJson.get<ServerTheme>("themes/$key", ServerTheme::class.java)?.let {
            it.preview = it.preview?.let(ServerJson::url)
            it.previewCompress = it.previewCompress?.let(ServerJson::url)
            WrapperTheme(it, it.lock)
        }
    }
}
