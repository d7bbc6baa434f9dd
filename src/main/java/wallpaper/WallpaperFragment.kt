/*
 * A fragment for the wallpapers tab whose only work of its own is inflating its binding,
 * unattached, for the BindingFragment base. newInstance() builds a fresh instance with no
 * arguments.
 */
package wallpaper

import android.view.LayoutInflater
import android.view.ViewGroup
import base.BindingFragment
import databinding.WallpaperTabBinding

/** The wallpapers tab of the home screen. */
class WallpaperFragment : BindingFragment<WallpaperTabBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        WallpaperTabBinding.inflate(inflater, container, false)

    companion object {
        fun newInstance() = WallpaperFragment()
    }
}
