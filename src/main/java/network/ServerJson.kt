/*
 * Builds full URLs from server paths, then fetches and parses JSON with one shared OkHttp client
 * and the app's Gson.
 */
package network

import com.bralerix.plugin.manager.App
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.lang.reflect.Type

/** Reads JSON from the app's server; paths are relative to ServerSettings.baseUrl. Blocking: call off the main thread. */
object ServerJson {
    val client = OkHttpClient()

    /**
     * A path starting with "http" is taken as a full URL; any other is appended to the base, so
     * "a/b" becomes baseUrl + "a/b".
     */
    fun url(path: String) = if (path.startsWith("http")) path else ServerSettings.baseUrl + path

    /** The answer to GET [path] as [type], or null when the server fails or has nothing there. */
    fun <T> get(path: String, type: Type): T? = try {
        client.newCall(Request.Builder().url(url(path)).build()).execute().use {
            // A non-2xx status gives null; the body is read as a character stream and closed by
            // use.
            if (it.isSuccessful) App.gson.fromJson<T>(it.body!!.charStream(), type) else null
        }
    } catch (e: IOException) {
        null
    }
}
