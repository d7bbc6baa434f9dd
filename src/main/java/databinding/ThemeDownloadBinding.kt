/*
 * Holds the theme_download layout: a title, a nested progress block and an action button. bind
 * looks all three up by id and wraps progress_layout as a LayoutDownloadProgressBinding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ThemeDownloadBinding(
    private val root: LinearLayout,
    val tvTitle: TextView,
    val progressLayout: LayoutDownloadProgressBinding,
    val btnAction: Button,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        /**
         * Binds the view that inflate returns, with attachToParent passed through unchanged.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.theme_download, parent, attachToParent))

        /**
         * Arguments follow constructor order. progress_layout must be a LinearLayout holding
         * progress_bar and progress_text.
         */
        fun bind(view: View) = ThemeDownloadBinding(
            view as LinearLayout,
            view.findViewById(R.id.tv_title)!!,
            LayoutDownloadProgressBinding.bind(view.findViewById(R.id.progress_layout)!!),
            view.findViewById(R.id.btn_action)!!,
        )
    }
}
