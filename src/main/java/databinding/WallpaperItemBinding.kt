/*
 * Holds the views of item_theme_pack_unlock_wallpaper. It has the same shape as
 * KeyboardItemBinding, but each set carries home and lock wallpaper images in place of one theme
 * preview. Fields come in two parallel sets, Select and UnSelect, each with control, unlock,
 * loading and apply views, a progress text and two images. Every id is required through
 * requireViewById while the binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class WallpaperItemBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * tvTitle is shared by both sets, while every other field belongs to exactly one of them.
     */
    val tvTitle: TextView = ViewCompat.requireViewById(rootView, R.id.tv_title)
    val cardSelect: View = ViewCompat.requireViewById(rootView, R.id.card_select)
    val cardUnSelect: View = ViewCompat.requireViewById(rootView, R.id.card_un_select)
    val llSelectControl: View = ViewCompat.requireViewById(rootView, R.id.ll_select_control)
    val llSelectUnlock: View = ViewCompat.requireViewById(rootView, R.id.ll_select_unlock)
    val llSelectLoading: View = ViewCompat.requireViewById(rootView, R.id.ll_select_loading)
    val llSelectApply: View = ViewCompat.requireViewById(rootView, R.id.ll_select_apply)
    val progressSelectText: TextView = ViewCompat.requireViewById(rootView, R.id.progress_select_text)
    /**
     * Each set carries a home and a lock image. A caller filling the Select set touches
     * ivSelectHomeWall and ivSelectLockWall, and the UnSelect set has its own pair below.
     */
    val ivSelectHomeWall: ImageView = ViewCompat.requireViewById(rootView, R.id.iv_select_home_wall)
    val ivSelectLockWall: ImageView = ViewCompat.requireViewById(rootView, R.id.iv_select_lock_wall)
    val llUnSelectControl: View = ViewCompat.requireViewById(rootView, R.id.ll_un_select_control)
    val llUnSelectUnlock: View = ViewCompat.requireViewById(rootView, R.id.ll_un_select_unlock)
    val llUnSelectLoading: View = ViewCompat.requireViewById(rootView, R.id.ll_un_select_loading)
    val llUnSelectApply: View = ViewCompat.requireViewById(rootView, R.id.ll_un_select_apply)
    val progressUnSelectText: TextView = ViewCompat.requireViewById(rootView, R.id.progress_un_select_text)
    /**
     * The UnSelect fields mirror the Select ones one for one, each under its own un_select id.
     */
    val ivUnSelectHomeWall: ImageView = ViewCompat.requireViewById(rootView, R.id.iv_un_select_home_wall)
    val ivUnSelectLockWall: ImageView = ViewCompat.requireViewById(rootView, R.id.iv_un_select_lock_wall)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates unattached so bind gets the item root, and adds the item to a non-null parent
         * only when attachToParent is true.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): WallpaperItemBinding =
            bind(inflater.inflate(R.layout.item_theme_pack_unlock_wallpaper, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(view: View) = WallpaperItemBinding(view)
    }
}
