/*
 * Wraps the item_pack_wallpaper layout and its WallpaperPreviewView. The view is looked up with
 * requireViewById while the binding is built, so a missing wallpaper_view id throws right away.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R
import taltelix.WallpaperPreviewView

class ItemPackWallpaperBinding private constructor(private val rootView: View) : ViewBinding {
    val wallpaperView: WallpaperPreviewView = ViewCompat.requireViewById(rootView, R.id.wallpaper_view)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates without attaching, using parent only for layout params, so bind always gets the
         * item root; the item is then added to parent by hand, and nothing is added when parent is
         * null.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemPackWallpaperBinding =
            bind(inflater.inflate(R.layout.item_pack_wallpaper, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = ItemPackWallpaperBinding(view)
    }
}
