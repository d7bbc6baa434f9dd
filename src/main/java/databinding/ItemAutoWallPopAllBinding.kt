/*
 * Wraps the item_auto_wall_pop_all layout, a LinearLayout root holding the rvAll list. inflate
 * creates the layout and bind resolves the list by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ItemAutoWallPopAllBinding(
    private val rootView: LinearLayout,
    val rvAll: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With attachToParent true, parent must be non-null, and the item is read back as its last
         * child because inflate returns the parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemAutoWallPopAllBinding =
            bind(inflater.inflate(R.layout.item_auto_wall_pop_all, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * Throws if the root is not a LinearLayout or rvAll is absent.
         */
        fun bind(view: View): ItemAutoWallPopAllBinding = ItemAutoWallPopAllBinding(
            view as LinearLayout,
            rvAll = view.findViewById(R.id.rvAll)!!,
        )
    }
}
