/*
 * A view binding for the sticker list's ad row, exposing its root and ad container.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ItemStickerListAdBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * requireViewById throws at bind time if the layout has no adContainer, so a mismatched layout
     * fails at once.
     */
    val adContainer: FrameLayout = ViewCompat.requireViewById(rootView, R.id.adContainer)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates the row unattached and adds it afterwards only when asked, so the parent never
         * gets it twice. With a null parent, attachToParent has no effect.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemStickerListAdBinding =
            bind(inflater.inflate(R.layout.item_sticker_list_ad, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = ItemStickerListAdBinding(view)
    }
}
