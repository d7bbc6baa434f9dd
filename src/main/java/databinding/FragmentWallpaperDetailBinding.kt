/*
 * Binds the fragment_wallpaper_detail layout, exposing a status view, a content group, a wallpaper
 * RecyclerView, unlock and apply buttons, and a nested PackProgressBinding. The ids are snake_case
 * and map to camelCase fields, all resolved once during construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R
import widget.StatusView

/**
 * Fields resolve in declaration order, and a missing id throws IllegalArgumentException.
 */
class FragmentWallpaperDetailBinding private constructor(private val rootView: View) : ViewBinding {
    val statusView: StatusView = ViewCompat.requireViewById(rootView, R.id.status_view)
    val contentGroup: View = ViewCompat.requireViewById(rootView, R.id.content_group)
    val rvWallpaper: RecyclerView = ViewCompat.requireViewById(rootView, R.id.rv_wallpaper)
    val btnUnlock: Button = ViewCompat.requireViewById(rootView, R.id.btn_unlock)
    val btnApply: Button = ViewCompat.requireViewById(rootView, R.id.btn_apply)
    /**
     * progressBar is not a view but a PackProgressBinding, with its type inferred from bind. It
     * wraps the view found at progress_bar and is created last, after the plain views.
     */
    val progressBar = PackProgressBinding.bind(ViewCompat.requireViewById(rootView, R.id.progress_bar))

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentWallpaperDetailBinding =
            bind(inflater.inflate(R.layout.fragment_wallpaper_detail, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = FragmentWallpaperDetailBinding(view)
    }
}
