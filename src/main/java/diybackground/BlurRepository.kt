/*
 * Blurs by shrinking the picture and then enlarging it with filtering. Blur 100 gives factor 11,
 * so a 1100x550 picture passes through 100x50. Both sizes are kept at 1 or more, and the mutable
 * ARGB_8888 copy lets the dim layer be drawn onto it.
 */
package diybackground

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color

/** Blurs a background picture for the keyboard: [blur] 0..100, [dim] 0..1 darkens it. */
class BlurRepository {
    fun blurBitmap(context: Context, bitmap: Bitmap, blur: Float, dim: Float): Bitmap {
        val factor = 1 + blur / 10f
        val small = Bitmap.createScaledBitmap(
            bitmap, (bitmap.width / factor).toInt().coerceAtLeast(1), (bitmap.height / factor).toInt().coerceAtLeast(1), true
        )
        val result = Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true).copy(Bitmap.Config.ARGB_8888, true)
        // A dim of 0.5 lays black at alpha 127 over the picture; a dim of 0 or less draws nothing.
        if (dim > 0f) Canvas(result).drawColor(Color.argb((dim.coerceAtMost(1f) * 255).toInt(), 0, 0, 0))
        return result
    }
}
