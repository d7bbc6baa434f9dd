/*
 * Collects the views of the diy_preview layout, including a keyboard preview layout, a close icon,
 * two control frames, the blur, alpha and font-color editor layouts, a sound layout and an ad
 * container. Construction looks up every id once under the given root, and inflate and bind both
 * end in that constructor. No other state is kept.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R
import com.quaberia.diy.theme.preview.layout.DiyBgBlurLayout
import com.quaberia.diy.theme.preview.layout.DiyButtonAlphaLayout
import com.quaberia.diy.theme.preview.layout.DiyFontColorLayout
import com.quaberia.diy.theme.preview.layout.KeyboardViewLayout

/**
 * requireViewById throws IllegalArgumentException if any of the ten ids is absent, so a partly
 * matching layout cannot produce a binding.
 */
class DiyPreviewBinding private constructor(private val rootView: View) : ViewBinding {
    val kbLayout: KeyboardViewLayout = ViewCompat.requireViewById(rootView, R.id.kbLayout)
    val ivClose: ImageView = ViewCompat.requireViewById(rootView, R.id.ivClose)
    val flKbControl: FrameLayout = ViewCompat.requireViewById(rootView, R.id.flKbControl)
    val flKbControl2: FrameLayout = ViewCompat.requireViewById(rootView, R.id.flKbControl2)
    val diyBlurLayout: DiyBgBlurLayout = ViewCompat.requireViewById(rootView, R.id.diyBlurLayout)
    /**
     * diyAlphaLayout and diyFontAlphaLayout share the DiyButtonAlphaLayout type and are told apart
     * only by their ids.
     */
    val diyAlphaLayout: DiyButtonAlphaLayout = ViewCompat.requireViewById(rootView, R.id.diyAlphaLayout)
    val diyFontLayout: DiyFontColorLayout = ViewCompat.requireViewById(rootView, R.id.diyFontLayout)
    val diyFontAlphaLayout: DiyButtonAlphaLayout = ViewCompat.requireViewById(rootView, R.id.diyFontAlphaLayout)
    /**
     * diySoundLayout is typed as plain View, so only the View API is reachable without a cast.
     */
    val diySoundLayout: View = ViewCompat.requireViewById(rootView, R.id.diySoundLayout)
    val adContainer: FrameLayout = ViewCompat.requireViewById(rootView, R.id.adContainer)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): DiyPreviewBinding =
            bind(inflater.inflate(R.layout.diy_preview, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = DiyPreviewBinding(view)
    }
}
