/*
 * Binds the language chooser layout: a LinearLayout root with a title, a search row, its input
 * field and its icon, all looked up by id in bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ActivityLanguageChooserBinding(
    private val root: LinearLayout,
    val titleView: TextView,
    val searchLayout: LinearLayout,
    val searchInput: EditText,
    val searchIcon: ImageView,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.activity_language_chooser, parent, attachToParent))

        /**
         * The arguments are positional, so they must follow the constructor's order; a missing id
         * throws NullPointerException, and a root that is not a LinearLayout throws
         * ClassCastException.
         */
        fun bind(view: View) = ActivityLanguageChooserBinding(
            view as LinearLayout,
            view.findViewById(R.id.titleView)!!,
            view.findViewById(R.id.searchLayout)!!,
            view.findViewById(R.id.searchInput)!!,
            view.findViewById(R.id.searchIcon)!!,
        )
    }
}
