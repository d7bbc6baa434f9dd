/*
 * Binds the single view of fragment_bottom_panel, ivClose, which is typed as a Button, under its
 * LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class FragmentBottomPanelBinding(
    private val rootView: LinearLayout,
    val ivClose: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * When attachToParent is true, the inflated root is recovered as the parent's last child,
         * because inflate then returns the parent. A null parent throws at parent!!.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentBottomPanelBinding =
            bind(inflater.inflate(R.layout.fragment_bottom_panel, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * The lookup is forced with !!, so a missing ivClose id throws NullPointerException.
         */
        fun bind(view: View): FragmentBottomPanelBinding = FragmentBottomPanelBinding(
            view as LinearLayout,
            ivClose = view.findViewById(R.id.ivClose)!!,
        )
    }
}
