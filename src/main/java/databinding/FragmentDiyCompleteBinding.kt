/*
 * Binds the preview image and save button of the fragment_diy_complete layout to its inflated
 * root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

/**
 * Both views are resolved when the constructor runs. requireViewById throws
 * IllegalArgumentException if either id is missing, so the fields are never null.
 */
class FragmentDiyCompleteBinding private constructor(private val rootView: View) : ViewBinding {
    val ivPreview: ImageView = ViewCompat.requireViewById(rootView, R.id.ivPreview)
    val btnSave: Button = ViewCompat.requireViewById(rootView, R.id.btnSave)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentDiyCompleteBinding =
            bind(inflater.inflate(R.layout.fragment_diy_complete, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = FragmentDiyCompleteBinding(view)
    }
}
