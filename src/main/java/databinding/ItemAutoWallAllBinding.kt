/*
 * Holds the views of the item_auto_wall_all layout. bind resolves every child by id once and
 * passes them to the constructor, and inflate creates the layout and feeds bind the item's own
 * root. The included progressLoading child is wrapped in its own LayoutAutoWallLoadingBinding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ItemAutoWallAllBinding(
    private val rootView: FrameLayout,
    val ivWall: ImageView,
    val ivSelect: ImageView,
    val flUnlock: FrameLayout,
    val progressLoading: LayoutAutoWallLoadingBinding,
    val clUnlock: LinearLayout,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * When attaching, LayoutInflater.inflate returns the parent rather than the new item, so
         * the item is read back as the parent's last child. attachToParent true with a null parent
         * throws at parent!!.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemAutoWallAllBinding =
            bind(inflater.inflate(R.layout.item_auto_wall_all, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * The root must be a FrameLayout or the cast fails, and each missing id throws at its !!.
         * The view under progressLoading must also be a FrameLayout, since
         * LayoutAutoWallLoadingBinding.bind casts it.
         */
        fun bind(view: View): ItemAutoWallAllBinding = ItemAutoWallAllBinding(
            view as FrameLayout,
            ivWall = view.findViewById(R.id.ivWall)!!,
            ivSelect = view.findViewById(R.id.ivSelect)!!,
            flUnlock = view.findViewById(R.id.flUnlock)!!,
            progressLoading = LayoutAutoWallLoadingBinding.bind(view.findViewById(R.id.progressLoading)!!),
            clUnlock = view.findViewById(R.id.clUnlock)!!,
        )
    }
}
