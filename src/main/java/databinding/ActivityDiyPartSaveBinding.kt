/*
 * Binds the DIY part save layout, resolving its one preview image at construction with
 * requireViewById, which throws if the id is absent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ActivityDiyPartSaveBinding private constructor(private val rootView: View) : ViewBinding {
    val ivPreview: ImageView = ViewCompat.requireViewById(rootView, R.id.ivPreview)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflated unattached to get the parent's layout params, then added only when
         * attachToParent is true and parent is not null.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityDiyPartSaveBinding =
            bind(inflater.inflate(R.layout.activity_diy_part_save, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = ActivityDiyPartSaveBinding(view)
    }
}
