/*
 * Gives files under the app's cache folder and resets a file to an empty one.
 */
package helper

import android.content.Context
import java.io.File

object FileUtils {
    @JvmStatic fun getCacheFile(context: Context, name: String) = File(context.cacheDir, name)

    /** Makes [file]'s folder and an empty [file] in place of any old one. */
    @JvmStatic fun prepareFile(file: File) {
        file.parentFile?.mkdirs()
        // Deleting first makes createNewFile create a fresh file, because it does nothing when the
        // file already exists.
        file.delete()
        file.createNewFile()
    }
}
