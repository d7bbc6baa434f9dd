/*
 * Gives typed access to the fragment_download_recommend layout, whose root is a NestedScrollView.
 * It holds RecyclerViews for theme, sticker, zalle rio, text art and wallpaper sections, and the
 * first four are each paired with a DragContainer. bind resolves the snake_case ids in one pass
 * and builds the binding from them.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R
import footer.DragContainer

/**
 * Only rvWallpaper has no DragContainer next to it. The scroll view doubles as the root returned
 * by getRoot.
 */
class FragmentDownloadRecommendBinding(
    val scrollView: NestedScrollView,
    val rvTheme: RecyclerView,
    val dcTheme: DragContainer,
    val rvSticker: RecyclerView,
    val dcSticker: DragContainer,
    val rvZalleRio: RecyclerView,
    val dcZalleRio: DragContainer,
    val rvTextArt: RecyclerView,
    val dcTextArt: DragContainer,
    val rvWallpaper: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = scrollView

    companion object {
        /**
         * Binds the view returned by LayoutInflater.inflate. With attachToParent false, that is
         * the NestedScrollView root.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.fragment_download_recommend, parent, attachToParent))

        /**
         * The arguments are positional, so their order must match the constructor exactly. Each
         * rv_ id sits before its dc_ id, and ending with rv_wallpaper keeps the ten slots aligned.
         * A missing id throws NullPointerException.
         */
        fun bind(view: View) = FragmentDownloadRecommendBinding(
            view as NestedScrollView,
            view.findViewById(R.id.rv_theme)!!,
            view.findViewById(R.id.dc_theme)!!,
            view.findViewById(R.id.rv_sticker)!!,
            view.findViewById(R.id.dc_sticker)!!,
            view.findViewById(R.id.rv_zalle_rio)!!,
            view.findViewById(R.id.dc_zalle_rio)!!,
            view.findViewById(R.id.rv_text_art)!!,
            view.findViewById(R.id.dc_text_art)!!,
            view.findViewById(R.id.rv_wallpaper)!!,
        )
    }
}
