/*
 * Downloads one wallpaper's JSON on the IO dispatcher with its own OkHttp client and parses it
 * with the app's Gson. A non-success status or any exception, network failures included, yields
 * null. Callers therefore only need to check for null.
 */
package sf

import com.bralerix.data.model.wallpaper.Wallpaper
import com.bralerix.plugin.manager.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ServerSettings
import okhttp3.OkHttpClient
import okhttp3.Request

/** Fetches a wallpaper resource from the app's server by its key; null when it cannot be had. */
object WallpaperItemViewHolder {
    private val client = OkHttpClient()

    suspend fun getWallpaper(key: String): Wallpaper? = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder().url(ServerSettings.baseUrl + "wallpaper/" + key).build()
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) App.gson.fromJson(response.body?.string(), Wallpaper::class.java) else null
            }
        } catch (e: Exception) {
            null
        }
    }
}
