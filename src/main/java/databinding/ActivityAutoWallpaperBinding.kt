/*
 * Binds the auto-wallpaper layout: a LinearLayout root with back and title texts, the wallpaper
 * list, a loading bar, and the failed and apply texts, all looked up by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ActivityAutoWallpaperBinding(
    private val rootView: LinearLayout,
    val tvBack: TextView,
    val tvTitle: TextView,
    val rvWall: RecyclerView,
    val pbLoading: ProgressBar,
    val tvFailed: TextView,
    val tvApply: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * When attaching, the inflater hands back the parent, so the binding uses the parent's
         * last child, which is the layout just added; a null parent then throws.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityAutoWallpaperBinding =
            bind(inflater.inflate(R.layout.activity_auto_wallpaper, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * The root must be a LinearLayout, and a missing id throws NullPointerException.
         */
        fun bind(view: View): ActivityAutoWallpaperBinding = ActivityAutoWallpaperBinding(
            view as LinearLayout,
            tvBack = view.findViewById(R.id.tvBack)!!,
            tvTitle = view.findViewById(R.id.tvTitle)!!,
            rvWall = view.findViewById(R.id.rvWall)!!,
            pbLoading = view.findViewById(R.id.pbLoading)!!,
            tvFailed = view.findViewById(R.id.tvFailed)!!,
            tvApply = view.findViewById(R.id.tvApply)!!,
        )
    }
}
