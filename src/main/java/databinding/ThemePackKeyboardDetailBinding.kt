/*
 * Binds the fragment_theme_pack_keyboard layout: a StatusView, the fl_content_layout view, a theme
 * preview image, unlock, download and apply buttons, and a progress block. All of them are looked
 * up with requireViewById during construction, so the layout must carry every id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R
import widget.StatusView

class ThemePackKeyboardDetailBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * viewDetailStatus is typed StatusView, so the view under view_detail_status must be that
     * class.
     */
    val viewDetailStatus: StatusView = ViewCompat.requireViewById(rootView, R.id.view_detail_status)
    val flContentLayout: View = ViewCompat.requireViewById(rootView, R.id.fl_content_layout)
    val imgThemePreview: ImageView = ViewCompat.requireViewById(rootView, R.id.img_theme_preview)
    val btnUnlock: Button = ViewCompat.requireViewById(rootView, R.id.btn_unlock)
    val btnDownload: Button = ViewCompat.requireViewById(rootView, R.id.btn_download)
    val btnApply: Button = ViewCompat.requireViewById(rootView, R.id.btn_apply)
    /**
     * progress_bar names an included block that PackProgressBinding opens, so the inner ids
     * progress and text must sit under it.
     */
    val progressBar = PackProgressBinding.bind(ViewCompat.requireViewById(rootView, R.id.progress_bar))

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates without attaching so the returned view is the fragment root, then adds it to
         * parent only when attachToParent is true and parent is non-null.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ThemePackKeyboardDetailBinding =
            bind(inflater.inflate(R.layout.fragment_theme_pack_keyboard, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = ThemePackKeyboardDetailBinding(view)
    }
}
