/*
 * Binds the dialog_prompt layout. bind finds btn_close and passes it to the private constructor
 * with the root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class PromptBinding private constructor(private val rootView: View, val btnClose: TextView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.dialog_prompt, parent, attachToParent))

        /**
         * Throws at !! if the layout has no btn_close, and the view under that id must be a
         * TextView.
         */
        @JvmStatic
        fun bind(view: View) = PromptBinding(view, view.findViewById<TextView>(R.id.btn_close)!!)
    }
}
