/*
 * Holds the views of the item_auto_wall_pop_selected layout: tvSelectCount, a fold block with iv1
 * to iv3, select, add and unlock views, a loading overlay, tvFold and the rvSelected list. bind
 * finds all twelve children once, so callers use them without further lookups. inflate only
 * creates the layout and passes the item's own root to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ItemAutoWallPopSelectedBinding(
    private val rootView: LinearLayout,
    val tvSelectCount: TextView,
    val flFold: FrameLayout,
    val iv1: ImageView,
    val iv2: ImageView,
    val iv3: ImageView,
    val ivSelect: ImageView,
    val llAdd: LinearLayout,
    val flUnlock: FrameLayout,
    val progressLoading: LayoutAutoWallLoadingBinding,
    val clUnlock: LinearLayout,
    val tvFold: TextView,
    val rvSelected: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Reading back the parent's last child keeps the binding on the new item when attaching; a
         * null parent with attachToParent true throws.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemAutoWallPopSelectedBinding =
            bind(inflater.inflate(R.layout.item_auto_wall_pop_selected, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * Every id is required: a missing one throws at its !!, and the root must be a
         * LinearLayout. progressLoading reuses LayoutAutoWallLoadingBinding, as
         * ItemAutoWallAllBinding does, so that view must be a FrameLayout.
         */
        fun bind(view: View): ItemAutoWallPopSelectedBinding = ItemAutoWallPopSelectedBinding(
            view as LinearLayout,
            tvSelectCount = view.findViewById(R.id.tvSelectCount)!!,
            flFold = view.findViewById(R.id.flFold)!!,
            iv1 = view.findViewById(R.id.iv1)!!,
            iv2 = view.findViewById(R.id.iv2)!!,
            iv3 = view.findViewById(R.id.iv3)!!,
            ivSelect = view.findViewById(R.id.ivSelect)!!,
            llAdd = view.findViewById(R.id.llAdd)!!,
            flUnlock = view.findViewById(R.id.flUnlock)!!,
            progressLoading = LayoutAutoWallLoadingBinding.bind(view.findViewById(R.id.progressLoading)!!),
            clUnlock = view.findViewById(R.id.clUnlock)!!,
            tvFold = view.findViewById(R.id.tvFold)!!,
            rvSelected = view.findViewById(R.id.rvSelected)!!,
        )
    }
}
