/*
 * An image view that returns the largest centred crop of its bitmap at the set ratio.
 */
package com.bralerix.themecreator.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** Shows a picture and cuts its centre at the width-to-height [viewportRatio]. */
class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    var viewportRatio = 1f

    fun getCroppedBitmap(): Bitmap? {
        // Null when the drawable is not a bitmap drawable.
        val source = (drawable as? BitmapDrawable)?.bitmap ?: return null
        // For a 1000x500 picture at ratio 1, both sides become 500 and the crop starts at x 250, y
        // 0.
        val width = minOf(source.width.toFloat(), source.height * viewportRatio).toInt()
        val height = minOf(source.height.toFloat(), source.width / viewportRatio).toInt()
        return Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
    }
}
