/*
 * Derives one colour from an image view by shrinking its drawable to 8 by 8 pixels and averaging
 * each channel.
 */
package themecolor

import android.graphics.Color
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap

class ThemeColor(val color: Int)

/** The average colour of the view's picture, or [defaultColor] (else black) when it shows none. */
fun parseThemeColor(view: ImageView, defaultColor: Int?): ThemeColor {
    val drawable = view.drawable ?: return ThemeColor(defaultColor ?: Color.BLACK)
    val pixels = IntArray(64)
    drawable.toBitmap(8, 8).getPixels(pixels, 0, 8, 0, 0, 8, 8)
    /**
     * Each channel sum is divided by the 64 pixels. Alpha is ignored, so the result is always
     * opaque.
     */
    return ThemeColor(Color.rgb(pixels.sumOf { Color.red(it) } / 64, pixels.sumOf { Color.green(it) } / 64, pixels.sumOf { Color.blue(it) } / 64))
}
