/*
 * Binds a progress block that already sits inside another layout; with no inflate, it is only
 * built from such a view, as ItemAutoWallDetailBinding and ThemeDownloadBinding do.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class LayoutDownloadProgressBinding(
    private val root: LinearLayout,
    val progressBar: ProgressBar,
    val progressText: TextView,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        /**
         * Arguments go by position: the LinearLayout root, then progress_bar, then progress_text.
         */
        fun bind(view: View) = LayoutDownloadProgressBinding(
            view as LinearLayout,
            view.findViewById(R.id.progress_bar)!!,
            view.findViewById(R.id.progress_text)!!,
        )
    }
}
