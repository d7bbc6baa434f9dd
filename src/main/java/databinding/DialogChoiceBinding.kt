/*
 * Binds the btnYes and btnNo buttons of the dialog_choice layout to its inflated root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

/**
 * Both fields are resolved in declaration order while the constructor runs.
 * ViewCompat.requireViewById throws IllegalArgumentException for an absent id, so an incomplete
 * layout fails at bind.
 */
class DialogChoiceBinding private constructor(private val rootView: View) : ViewBinding {
    val btnYes: Button = ViewCompat.requireViewById(rootView, R.id.btnYes)
    val btnNo: Button = ViewCompat.requireViewById(rootView, R.id.btnNo)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): DialogChoiceBinding =
            bind(inflater.inflate(R.layout.dialog_choice, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = DialogChoiceBinding(view)
    }
}
