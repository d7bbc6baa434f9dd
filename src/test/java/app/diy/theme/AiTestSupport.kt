/*
 * Shared test fixtures for the AI background generation: a picked picture, a style and a wait on
 * the main looper. The picture is an 8x8 PNG filled with RED in the app cache. centrePixel decodes
 * a result file back to check the colour at its centre. idleUntil advances the main looper in
 * steps until a condition holds, and fails the test after 20 seconds of wall time.
 */
package app.diy.theme

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import appstartup.AppContextHolder
import com.bralerix.data.ai.data.AiPicToPicFeatureItem
import com.quaberia.diy.theme.ai.data.DiyBgAiItem
import java.io.File
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Shared by the AI background tests: a picked picture, a style, and the wait for the main looper's work. */
object AiTestSupport {
    const val RED = 0xFFE01010.toInt()
    val style = AiPicToPicFeatureItem("pic2pic", "a dream", "anime", "Anime")

    /** A small red picture, as a file uri like a picked one. */
    fun picture(): String {
        val file = File(AppContextHolder.getInstance().context.cacheDir, "picked.png")
        // An 8x8 ARGB bitmap filled with RED and written as PNG at quality 100 into picked.png.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file).toString()
    }

    fun idleUntil(done: () -> Boolean) {
        // Each round advances main-looper time by 500 ms and sleeps 5 ms for background threads.
        // The final assert turns a timeout into a failure instead of a hang.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            Thread.sleep(5)
        }
        assertTrue(done())
    }

    /**
     * Pixel (4, 4) is the centre of the 8x8 picture.
     */
    fun centrePixel(uri: String): Int = File(Uri.parse(uri).path!!).inputStream().use { BitmapFactory.decodeStream(it) }.getPixel(4, 4)

    fun newItem() = DiyBgAiItem(style, picture())
}
