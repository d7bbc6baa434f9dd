/*
 * Holds the views of the item_diy_bg_ai_style layout: a LinearLayout root with the ivPreview image
 * and the tvTitle text. bind looks them up once, after inflate creates the layout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ItemDiyBgAiStyleBinding(
    private val rootView: LinearLayout,
    val ivPreview: ImageView,
    val tvTitle: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Reads back the parent's last child when attaching, since inflate then returns the
         * parent; parent must be non-null in that case.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemDiyBgAiStyleBinding =
            bind(inflater.inflate(R.layout.item_diy_bg_ai_style, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * A root that is not a LinearLayout, or a missing ivPreview or tvTitle, throws here.
         */
        fun bind(view: View): ItemDiyBgAiStyleBinding = ItemDiyBgAiStyleBinding(
            view as LinearLayout,
            ivPreview = view.findViewById(R.id.ivPreview)!!,
            tvTitle = view.findViewById(R.id.tvTitle)!!,
        )
    }
}
