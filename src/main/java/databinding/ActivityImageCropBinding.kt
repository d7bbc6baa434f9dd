/*
 * Binds the image crop layout to its CropImageView and save button, resolving both when
 * constructed and throwing if either id is missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.bralerix.themecreator.crop.CropImageView
import com.ikeyboard.theme.pink.love.R

class ActivityImageCropBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Exposed as a JVM field so Java code reaches the crop view without a getter.
     */
    @JvmField val cropView: CropImageView = ViewCompat.requireViewById(rootView, R.id.cropView)
    val btnSave: Button = ViewCompat.requireViewById(rootView, R.id.btnSave)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Returns a binding on the new root even when attaching, since the add happens after
         * inflation.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityImageCropBinding =
            bind(inflater.inflate(R.layout.activity_image_crop, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = ActivityImageCropBinding(view)
    }
}
