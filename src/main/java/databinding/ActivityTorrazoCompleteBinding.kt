/*
 * Binds the completion layout: a back text, a preview image and an action text under a
 * LinearLayout root, all found by id in bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ActivityTorrazoCompleteBinding(
    private val root: LinearLayout,
    val ivBack: TextView,
    val ivPreview: ImageView,
    val btnAction: TextView,
) : ViewBinding {
    /**
     * Returns the LinearLayout root typed as View.
     */
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.activity_torrazo_complete, parent, attachToParent))

        /**
         * Arguments are positional, in constructor order; a missing id, or a root that is not a
         * LinearLayout, throws.
         */
        fun bind(view: View) = ActivityTorrazoCompleteBinding(
            view as LinearLayout,
            view.findViewById(R.id.ivBack)!!,
            view.findViewById(R.id.ivPreview)!!,
            view.findViewById(R.id.btnAction)!!,
        )
    }
}
