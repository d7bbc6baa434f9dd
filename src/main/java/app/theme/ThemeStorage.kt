/*
 * Reads a theme's pictures from themes/<key>/<name>.png under the app's files folder.
 */
package app.theme

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/** The pictures of an installed keyboard theme, kept as PNG files in its folder. */
class ThemeStorage(context: Context, themeKey: String) {
    val dir = File(context.filesDir, "themes/$themeKey")

    /** The picture [name], or null when the theme has none; [mutable] asks for a copy that can be drawn on. */
    fun getBitmap(name: String, mutable: Boolean): Bitmap? {
        // A missing file gives null, and BitmapFactory also returns null for a file it cannot
        // decode.
        val bitmap = File(dir, "$name.png").takeIf { it.isFile }?.let { BitmapFactory.decodeFile(it.path) }
        // copy makes a new mutable ARGB_8888 bitmap and leaves the decoded one as it is.
        return if (mutable) bitmap?.copy(Bitmap.Config.ARGB_8888, true) else bitmap
    }
}
