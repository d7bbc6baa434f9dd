/*
 * Decodes the picture on the IO dispatcher and finds one colour for it by scaling it down to a
 * single filtered pixel. A failed open or decode gives a null bitmap rather than an exception.
 */
package diybackground

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

/** Loads a background picture and its main colour (-1 when it has none). */
class ImageRepository {
    class Result(val bitmap: Bitmap?, val color: Int)

    suspend fun loadBgImage(context: Context, uri: Uri, convertToJpg: Boolean): Result = withContext(Dispatchers.IO) {
        var bitmap = try {
            context.contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream)
        } catch (e: Exception) {
            null
        }
        /**
         * Re-encoding as JPEG at quality 90 drops any transparency; if the JPEG bytes cannot be
         * decoded, the first bitmap is kept.
         */
        if (bitmap != null && convertToJpg) {
            val bytes = ByteArrayOutputStream().also { bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: bitmap
        }
        Result(bitmap, bitmap?.let { Bitmap.createScaledBitmap(it, 1, 1, true).getPixel(0, 0) } ?: -1)
    }
}
