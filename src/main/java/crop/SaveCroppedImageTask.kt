/*
 * Runs as a suspend function: on the IO dispatcher it compresses the bitmap to a full-quality PNG
 * in a timestamped cache file, then sets the file's uri on the calling dispatcher.
 */
package crop

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Writes the cropped picture to a PNG in the cache, off the main thread, and publishes its uri. */
class SaveCroppedImageTask(
    private val viewModel: ImageCropViewModel,
    private val context: Context,
    private val bitmap: Bitmap,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val file = withContext(Dispatchers.IO) {
            File(context.cacheDir, "crop_${System.currentTimeMillis()}.png").also { file ->
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
        // This runs back on the caller's dispatcher after withContext, and setValue throws unless
        // that dispatcher is the main thread.
        viewModel.cropResult.value = Uri.fromFile(file)
    }
}
