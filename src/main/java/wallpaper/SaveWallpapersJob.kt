/*
 * Wraps the given wallpapers in a History, serializes it to JSON with WallpapersLocalDataSource's
 * gson, and writes that JSON to the data source's file, creating the file first if it is missing.
 * Success and failure are logged under "ThemeLog" only when AppUtils.debugEnabled is set. Any
 * Exception is caught and only logged, so callers get no signal that saving failed.
 */
package wallpaper

import android.util.Log
import util.IoUtils
import app.util.AppUtils
import com.bralerix.data.model.wallpaper.History
import com.bralerix.data.model.wallpaper.Wallpaper
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Lambda

class SaveWallpapersJob(private val wallpapers: List<Wallpaper>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val local = WallpapersLocalDataSource
            val file = local.getFile()
            IoUtils.createIfMissing(file)
            val jsonStr = local.gson.toJson(History(wallpapers))
            // writeText replaces the file's whole content, so the list passed in becomes the
            // entire saved history.
            file.writeText(jsonStr)
            // The message object is created whether or not AppUtils.debugEnabled lets it be logged; only its
            // invoke is gated.
            val message = SaveSuccessMessage(wallpapers)
            if (AppUtils.debugEnabled) {
                Log.d("ThemeLog", message.invoke())
            }
        } catch (e: Exception) {
            val message = SaveFailureMessage(e)
            if (AppUtils.debugEnabled) {
                Log.e("ThemeLog", message.invoke())
            }
        }
    }

    class SaveSuccessMessage(private val wallpapers: List<Wallpaper>) : Lambda<Any?>(0), Function0<Any?> {
        override fun invoke(): String {
            return "wallpapers: ${wallpapers.size} ,  saved"
        }
    }

    class SaveFailureMessage(private val exception: Exception) : Lambda<Any?>(0), Function0<Any?> {
        override fun invoke(): String {
            // Falls back to the exception's simple class name when it has no message, e.g.
            // "saveWallpaper failed NullPointerException".
            return "saveWallpaper failed ${exception.message ?: exception.javaClass.simpleName}"
        }
    }
}
