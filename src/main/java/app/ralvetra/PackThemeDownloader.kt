/*
 * Downloads a pack's keyboard theme into the app's files folder and reports progress to a callback
 * and by local broadcast. download marks the url as running, streams the body into a .part file on
 * the IO dispatcher, renames it onto the target name, then removes the mark and broadcasts the
 * final status. file gives the target path, which other code checks to see whether a theme is
 * already downloaded.
 */
package app.ralvetra

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Downloads a pack's keyboard theme file, telling its listeners by local broadcast: status 2 started, 1 done,
 * 3 failed (with show_tip), and the progress in percent.
 */
object PackThemeDownloader {
    /**
     * Urls with a download under way, read by isDownloading.
     */
    private val running = mutableSetOf<String>()
    val client = OkHttpClient()

    fun isDownloading(url: String) = url in running

    /**
     * The name is the url's text after its last slash: a url ending in /a/theme.zip gives
     * pack_themes/theme.zip, so urls sharing that last part share one file.
     */
    fun file(context: Context, url: String) = File(context.filesDir, "pack_themes/" + url.substringAfterLast('/'))

    suspend fun download(context: Context, url: String, onProgress: (Int) -> Unit): Boolean {
        running += url
        broadcast(context, url, "STATUS", "status", 2)
        val ok = withContext(Dispatchers.IO) {
            runCatching {
                val target = file(context, url)
                // The body goes to a .part file first, so the target name appears only through the
                // rename after the whole body is written.
                val part = File(target.path + ".part").apply { parentFile?.mkdirs() }
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) error("HTTP ${response.code}")
                    // An unknown length (-1) or 0 becomes 1 so there is no division by zero; the
                    // percent then jumps past 100 and is capped, e.g. 8192 bytes read gives
                    // 819200, reported as 100.
                    val total = body.contentLength().coerceAtLeast(1)
                    var read = 0L
                    part.outputStream().use { out ->
                        body.byteStream().use { input ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                out.write(buffer, 0, n)
                                read += n
                                // With a known length, e.g. 50000 of 200000 bytes gives 25.
                                val progress = (read * 100 / total).toInt().coerceAtMost(100)
                                onProgress(progress)
                                broadcast(context, url, "PROGRESS", "progress", progress)
                            }
                        }
                    }
                }
                // The block's result is renameTo's Boolean, so a failed rename counts as failure;
                // any exception, including a non-success HTTP code, becomes false through
                // getOrDefault.
                part.renameTo(target)
            }.getOrDefault(false)
        }
        // The url leaves running before the final status goes out, so a listener calling
        // isDownloading then sees false.
        running -= url
        broadcast(context, url, "STATUS", "status", if (ok) 1 else 3)
        return ok
    }

    private fun broadcast(context: Context, url: String, kind: String, name: String, value: Int) {
        val intent = Intent("com.kikatech.action.PACK_THEME_DOWNLOAD_${kind}_CHANGED")
            .putExtra("url", url).putExtra(name, value).putExtra("show_tip", value == 3 && kind == "STATUS")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
