/*
 * Downloads a theme zip on a pooled background thread and records it in the download task store
 * and the theme local store. Bytes stream into a .part file, which is renamed to the target only
 * when complete. The theme then replaces any entry with the same key in the downloaded list.
 * Percent progress is broadcast locally as it changes, and a final status broadcast always
 * follows.
 */
package com.bralerix.service

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import download.DownloadTaskStore
import network.ServerJson
import okhttp3.Request
import store.ThemeLocalStore
import theme.Theme
import theme.ThemeRepository
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Downloads theme files over HTTP into the app's theme folder, one task per url, its progress in DownloadTaskStore;
 * a downloaded theme joins the theme store's downloaded themes. Progress and the end (status 1 done, 3 failed) are broadcast locally.
 */
class PackRenvaTroService {
    companion object {
        private val executor = Executors.newCachedThreadPool()
        const val ACTION_PROGRESS = "com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED"
        const val ACTION_STATUS = "com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED"

        fun themeFile(context: Context, pkgName: String) = File(context.filesDir, "themes/$pkgName.zip")

        @JvmStatic
        fun startDownload(context: Context, name: String, url: String, pkgName: String) {
            val tasks = DownloadTaskStore.Holder.INSTANCE
            // A null from add ends the call with no download and no broadcast.
            val task = tasks.add(url) ?: return
            ThemeLocalStore.getInstance().add(pkgName)
            val target = themeFile(context, pkgName)
            val broadcasts = LocalBroadcastManager.getInstance(context)
            val progress: (Int) -> Unit = { p -> broadcasts.sendBroadcast(Intent(ACTION_PROGRESS).putExtra("url", url).putExtra("progress", p)) }
            executor.execute {
                // Stays 3 unless the download and the save both finish; an IOException leaves it
                // at 3, and the finally block always removes the task and broadcasts the status.
                var status = 3
                try {
                    download(url, target, task, progress)
                    // Drops any earlier entry with this key so the theme appears only once, at the
                    // end of the list.
                    val downloaded = ThemeRepository.load(ThemeRepository.DOWNLOADED).filter { it.key != pkgName }
                    ThemeRepository.save(ThemeRepository.DOWNLOADED, downloaded + Theme().apply { key = pkgName; this.name = name })
                    // 100 is sent only after the list is saved; the download itself stops at 99.
                    progress(100)
                    status = 1
                } catch (e: IOException) {
                    Log.w("PackRenvaTroService", "download of $name failed: ${e.message}")
                } finally {
                    tasks.remove(url)
                    broadcasts.sendBroadcast(Intent(ACTION_STATUS).putExtra("url", url).putExtra("status", status).putExtra("show_tip", true))
                }
            }
        }

        private fun download(url: String, target: File, task: DownloadTaskStore.Task, onProgress: (Int) -> Unit) {
            ServerJson.client.newCall(Request.Builder().url(ServerJson.url(url)).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val body = response.body!!
                // Writing to a side file keeps a partial download from ever sitting at the target
                // path.
                val part = File(target.path + ".part")
                part.parentFile?.mkdirs()
                part.outputStream().use { out ->
                    val input = body.byteStream()
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        done += read
                        // Scaled to 99; for example, 1000 of 2000 bytes gives 49. When the length
                        // is unknown the percent stays at the task's value, so nothing is
                        // broadcast.
                        val percent = if (body.contentLength() > 0) (done * 99 / body.contentLength()).toInt() else task.progress
                        // Broadcasts only when the percent changes, which limits progress intents
                        // to about one per percent.
                        if (percent != task.progress) onProgress(percent)
                        task.progress = percent
                    }
                }
                if (!part.renameTo(target)) throw IOException("cannot save $target")
            }
        }
    }
}
