/*
 * Wraps the wallpaper_tab layout with no child fields, so callers only get the root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class WallpaperTabBinding private constructor(private val rootView: View) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Passes attachToParent through to LayoutInflater.inflate and binds the view it returns.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.wallpaper_tab, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = WallpaperTabBinding(view)
    }
}
