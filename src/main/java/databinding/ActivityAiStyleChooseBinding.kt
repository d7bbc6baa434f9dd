/*
 * Binds the AI style chooser layout to typed fields: bind casts the root to LinearLayout and looks
 * up the back, preview, list and ad views by id, and each lookup throws NullPointerException if
 * its id is missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R
import androidx.recyclerview.widget.RecyclerView

class ActivityAiStyleChooseBinding(
    private val rootView: LinearLayout,
    val ivBack: TextView,
    val ivPreview: ImageView,
    val rvStyle: RecyclerView,
    val adContainer: FrameLayout,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With attachToParent, inflate returns the parent, so the new root is taken as the
         * parent's last child; parent must then be non-null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityAiStyleChooseBinding =
            bind(inflater.inflate(R.layout.activity_ai_style_choose, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        fun bind(view: View): ActivityAiStyleChooseBinding = ActivityAiStyleChooseBinding(
            view as LinearLayout,
            ivBack = view.findViewById(R.id.ivBack)!!,
            ivPreview = view.findViewById(R.id.ivPreview)!!,
            rvStyle = view.findViewById(R.id.rvStyle)!!,
            adContainer = view.findViewById(R.id.adContainer)!!,
        )
    }
}
