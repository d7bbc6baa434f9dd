/*
 * Downloads a URL into a file on the IO dispatcher, using one shared OkHttp client, and reports
 * the outcome as a Boolean instead of throwing. An empty URL or a missing or disconnected active
 * network returns false before any request is sent. Any IOException or other Throwable raised
 * while requesting or copying is printed and mapped to false.
 */
package app.diy.theme2

import android.net.ConnectivityManager
import android.net.NetworkInfo
import helper.FileUtils
import appstartup.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.closeQuietly
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

object DiyResDownloader {

    /**
     * The client is built on the first download and reused after that. Its timeouts are in
     * milliseconds: connect 45 s, read 50 s and write 60 s.
     */
    private val httpClient = lazy {
        val builder = OkHttpClient.Builder()
        val unit = TimeUnit.MILLISECONDS
        builder
            .connectTimeout(45_000L, unit)
            .readTimeout(50_000L, unit)
            .writeTimeout(60_000L, unit)
            .build()
    }

    suspend fun downloadFile(url: String, destFile: File): Boolean {
        if (url.isEmpty()) {
            return false
        }
        // This runs before the network check, so prepareFile is called even when the method then
        // returns false.
        FileUtils.prepareFile(destFile)
        val context = AppContextHolder.getInstance().getContext()
        val connectivityManager =
            context.getSystemService("connectivity") as ConnectivityManager
        var networkInfo: NetworkInfo? = null
        // Any exception here leaves networkInfo null, so the call returns false as if offline.
        try {
            networkInfo = connectivityManager.activeNetworkInfo
        } catch (e: Exception) {
            // Treated as no network
        }
        val isConnected =
            networkInfo != null && networkInfo.isConnected

        if (!isConnected) {
            return false
        }

        // The blocking execute and the file writes run on Dispatchers.IO, and the suspending
        // caller resumes with the Boolean.
        return withContext(Dispatchers.IO) {
            try {

                val request = Request.Builder()
                    .url(url)
                    .get()
                    .build()
                val client = httpClient.value
                val newCall = client.newCall(request)

                // A response that is not a success, or has no body, returns false. A successful
                // body is written to destFile and returns true.
                val response = newCall.execute()
                if (!response.isSuccessful) {
                    response.close()
                    return@withContext false
                }
                // A null body falls through ?: to false. An exception thrown during the copy
                // propagates to the catch blocks below, which also return false.
                return@withContext response.body?.let { body ->
                    val input = body.byteStream()
                    val output = FileOutputStream(destFile)
                    // use closes only the input. The output is flushed and then closed quietly,
                    // also when the copy fails.
                    try {
                        input.use {
                            it.copyTo(output, 8192)
                        }
                        output.flush()
                    } finally {
                        output.closeQuietly()
                    }
                    true
                } ?: false
            } catch (e: IOException) {
                e.printStackTrace()
                return@withContext false
            } catch (e: Throwable) {
                e.printStackTrace()
                return@withContext false
            }
        }
    }
}
