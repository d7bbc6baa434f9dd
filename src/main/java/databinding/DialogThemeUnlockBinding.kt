/*
 * Gives typed access to the dialog_theme_unlock views: a description, a download area with a
 * progress bar and percentage text, an unlock area with a button and a loading bar, an action
 * label and an ad container. The constructor resolves every id once, in declaration order, and
 * bind only calls it. Callers then toggle or update these fields directly.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

/**
 * requireViewById throws IllegalArgumentException at the first id it cannot find, so construction
 * either finds all nine views or fails. A field therefore never holds null.
 */
class DialogThemeUnlockBinding private constructor(private val rootView: View) : ViewBinding {
    val descriptionText: TextView = ViewCompat.requireViewById(rootView, R.id.descriptionText)
    val flDownload: FrameLayout = ViewCompat.requireViewById(rootView, R.id.flDownload)
    val downloadProgress: ProgressBar = ViewCompat.requireViewById(rootView, R.id.downloadProgress)
    val progressText: TextView = ViewCompat.requireViewById(rootView, R.id.progressText)
    val flUnlock: FrameLayout = ViewCompat.requireViewById(rootView, R.id.flUnlock)
    val btnUnlock: Button = ViewCompat.requireViewById(rootView, R.id.btnUnlock)
    val loadingBar: ProgressBar = ViewCompat.requireViewById(rootView, R.id.loadingBar)
    val tvAction: TextView = ViewCompat.requireViewById(rootView, R.id.tvAction)
    val adContainer: FrameLayout = ViewCompat.requireViewById(rootView, R.id.adContainer)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): DialogThemeUnlockBinding =
            bind(inflater.inflate(R.layout.dialog_theme_unlock, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = DialogThemeUnlockBinding(view)
    }
}
