/*
 * Streams the response body into a new cache file named by the current time in milliseconds, on
 * the IO dispatcher.
 */
package app.diy.background

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** Saves an online image into the cache folder. */
class ImageDownloader {
    private val client = OkHttpClient()

    /** The saved file's uri, or null when the download fails. */
    suspend fun download(context: Context, url: String): Uri? = withContext(Dispatchers.IO) {
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use {
                // A non-2xx status returns null from the whole withContext block before any file
                // is created.
                if (!it.isSuccessful) return@withContext null
                val file = File(context.cacheDir, "ai_${System.currentTimeMillis()}.png")
                file.outputStream().use { out -> it.body!!.byteStream().copyTo(out) }
                Uri.fromFile(file)
            }
        } catch (e: IOException) {
            // IO errors from the request or from writing the file both become null.
            null
        }
    }
}
