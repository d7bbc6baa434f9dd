/*
 * Wraps the layout_ai_loading layout, a LinearLayout root with the tvMessage text. inflate creates
 * it and bind finds the text by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class LayoutAiLoadingBinding(
    private val rootView: LinearLayout,
    val tvMessage: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * When attaching, the new view is taken as the parent's last child, because inflate
         * returns the parent; parent must be non-null then.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): LayoutAiLoadingBinding =
            bind(inflater.inflate(R.layout.layout_ai_loading, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * Throws if the root is not a LinearLayout or tvMessage is absent.
         */
        fun bind(view: View): LayoutAiLoadingBinding = LayoutAiLoadingBinding(
            view as LinearLayout,
            tvMessage = view.findViewById(R.id.tvMessage)!!,
        )
    }
}
