/*
 * Wraps the dialog_diy_complete_unlock layout, exposing its unlock text view and loading bar next
 * to the LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class DialogDiyCompleteUnlockBinding(
    private val root: LinearLayout,
    val btnUnlock: TextView,
    val loadingBar: ProgressBar,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        /**
         * Binds whatever view LayoutInflater.inflate returns. With attachToParent false, that is
         * the layout's own root.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.dialog_diy_complete_unlock, parent, attachToParent))

        /**
         * The arguments are positional, so they must stay in constructor order: root, btnUnlock,
         * then loadingBar. A missing id throws NullPointerException through !!.
         */
        fun bind(view: View) = DialogDiyCompleteUnlockBinding(
            view as LinearLayout,
            view.findViewById(R.id.btnUnlock)!!,
            view.findViewById(R.id.loadingBar)!!,
        )
    }
}
