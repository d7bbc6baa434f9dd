/*
 * Holds the views of the item_auto_wall_detail layout, with cardRoot serving as the root. bind
 * looks up each child once, and inflate passes it the item's own root. The progress block is
 * nested as a LayoutDownloadProgressBinding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ItemAutoWallDetailBinding(
    val cardRoot: FrameLayout,
    val previewIV: ImageView,
    val clUnlock: LinearLayout,
    val progressLoading: LayoutDownloadProgressBinding,
) : ViewBinding {
    override fun getRoot(): FrameLayout = cardRoot

    companion object {
        /**
         * Takes the parent's last child when attaching, because inflate then returns the parent; a
         * null parent with attachToParent true throws.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemAutoWallDetailBinding =
            bind(inflater.inflate(R.layout.item_auto_wall_detail, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * The view under progressLoading must be a LinearLayout holding progress_bar and
         * progress_text, which is what LayoutDownloadProgressBinding.bind expects.
         */
        fun bind(view: View): ItemAutoWallDetailBinding = ItemAutoWallDetailBinding(
            view as FrameLayout,
            previewIV = view.findViewById(R.id.previewIV)!!,
            clUnlock = view.findViewById(R.id.clUnlock)!!,
            progressLoading = LayoutDownloadProgressBinding.bind(view.findViewById(R.id.progressLoading)!!),
        )
    }
}
