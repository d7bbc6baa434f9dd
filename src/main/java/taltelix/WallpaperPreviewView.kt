/*
 * An image view whose release cancels its Glide load and frees the image it holds.
 */
package taltelix

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/** A wallpaper's picture in the pack's list. */
class WallpaperPreviewView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    fun release() = Glide.with(this).clear(this)
}
