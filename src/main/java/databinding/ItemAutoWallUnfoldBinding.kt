/*
 * Holds the views of the item_auto_wall_unfold layout: a FrameLayout root with the ivWall image
 * and the tvUnFold text. bind finds them once after inflate creates the layout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ItemAutoWallUnfoldBinding(
    private val rootView: FrameLayout,
    val ivWall: ImageView,
    val tvUnFold: TextView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * When attaching, inflate returns the parent, so the item is read back as the parent's
         * last child; this needs a non-null parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemAutoWallUnfoldBinding =
            bind(inflater.inflate(R.layout.item_auto_wall_unfold, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * Throws if the root is not a FrameLayout or either id is absent.
         */
        fun bind(view: View): ItemAutoWallUnfoldBinding = ItemAutoWallUnfoldBinding(
            view as FrameLayout,
            ivWall = view.findViewById(R.id.ivWall)!!,
            tvUnFold = view.findViewById(R.id.tvUnFold)!!,
        )
    }
}
