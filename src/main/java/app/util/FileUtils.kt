package app.util

import java.io.File

object FileUtils {
    /** Makes [file]'s folder and an empty [file] in place of any old one. */
    @JvmStatic
    fun prepareFile(file: File) {
        file.parentFile?.mkdirs()
        file.delete()
        file.createNewFile()
    }
}
