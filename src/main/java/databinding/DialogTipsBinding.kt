/*
 * Binds the message text and OK button of the dialog_tips layout to its LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class DialogTipsBinding(
    private val rootView: LinearLayout,
    val tvMessage: TextView,
    val btnOk: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflating with attachToParent true returns the parent, so the newest child, at index
         * childCount - 1, is bound instead. That path requires a non-null parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): DialogTipsBinding =
            bind(inflater.inflate(R.layout.dialog_tips, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * A missing id throws NullPointerException, and a root that is not a LinearLayout throws
         * ClassCastException.
         */
        fun bind(view: View): DialogTipsBinding = DialogTipsBinding(
            view as LinearLayout,
            tvMessage = view.findViewById(R.id.tvMessage)!!,
            btnOk = view.findViewById(R.id.btnOk)!!,
        )
    }
}
