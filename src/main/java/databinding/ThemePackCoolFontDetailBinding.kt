/*
 * Binds the fragment_theme_pack_cool_font layout: a ZalleRioPreviewView, unlock, download and
 * apply buttons, and a progress block. Every view is required while the binding is built, so a
 * missing id throws in bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R
import zallerio.detail.ZalleRioPreviewView

class ThemePackCoolFontDetailBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * previewView must be a ZalleRioPreviewView, since requireViewById returns the type the field
     * declares.
     */
    val previewView: ZalleRioPreviewView = ViewCompat.requireViewById(rootView, R.id.preview_view)
    val btnUnlock: Button = ViewCompat.requireViewById(rootView, R.id.btn_unlock)
    val btnDownload: Button = ViewCompat.requireViewById(rootView, R.id.btn_download)
    val btnApply: Button = ViewCompat.requireViewById(rootView, R.id.btn_apply)
    /**
     * The view under progress_bar is an included block, not a ProgressBar; PackProgressBinding
     * finds the bar and text inside it.
     */
    val progressBar = PackProgressBinding.bind(ViewCompat.requireViewById(rootView, R.id.progress_bar))

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates unattached so bind receives the layout root, then adds it to a non-null parent
         * when asked.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ThemePackCoolFontDetailBinding =
            bind(inflater.inflate(R.layout.fragment_theme_pack_cool_font, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = ThemePackCoolFontDetailBinding(view)
    }
}
