/*
 * Helpers for creating files and for closing quietly.
 */
package util

import java.io.Closeable
import java.io.File
import java.io.IOException

object IoUtils {
    /** Makes sure the file exists, creating its folders and an empty file. */
    fun createIfMissing(file: File) {
        file.parentFile?.mkdirs()
        // createNewFile leaves an existing file untouched, so its content is kept.
        file.createNewFile()
    }

    /** Closes quietly; null is skipped. */
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }
}
