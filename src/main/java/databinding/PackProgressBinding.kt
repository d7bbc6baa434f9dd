/*
 * Binds an included progress block. Its bar and text are found with requireViewById, so both ids
 * must exist or bind throws.
 */
package databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

/** layout_pack_progress, included under several names: a progress bar and its text. */
class PackProgressBinding private constructor(private val rootView: View) : ViewBinding {
    val progress: ProgressBar = ViewCompat.requireViewById(rootView, R.id.progress)
    val text: TextView = ViewCompat.requireViewById(rootView, R.id.text)
    /**
     * progressView and progressDownload are getters with no backing field, so they return the same
     * ProgressBar instance as progress.
     */
    val progressView get() = progress
    val progressDownload get() = progress
    /**
     * In the same way, progressText and loadingText both return text.
     */
    val progressText get() = text
    val loadingText get() = text

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = PackProgressBinding(view)
    }
}
