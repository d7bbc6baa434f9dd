/*
 * Exposes the title, content, negative and positive text views of the dialog_theme_tips layout
 * through one binding object built around its LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class DialogThemeTipsBinding(
    private val root: LinearLayout,
    val tvTitle: TextView,
    val tvContent: TextView,
    val tvNegative: TextView,
    val tvPositive: TextView,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        /**
         * Binds the view that LayoutInflater.inflate returns. With attachToParent false, that is
         * the layout root.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.dialog_theme_tips, parent, attachToParent))

        /**
         * The arguments are positional and all four are TextView, so swapping two ids would still
         * compile and silently mislabel the fields. Keep the order title, content, negative,
         * positive.
         */
        fun bind(view: View) = DialogThemeTipsBinding(
            view as LinearLayout,
            view.findViewById(R.id.tvTitle)!!,
            view.findViewById(R.id.tvContent)!!,
            view.findViewById(R.id.tvNegative)!!,
            view.findViewById(R.id.tvPositive)!!,
        )
    }
}
