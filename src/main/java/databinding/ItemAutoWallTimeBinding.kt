/*
 * Wraps the item_auto_wall_time layout, whose root is a single TextView. inflate creates it and
 * bind resolves tvTime starting from that root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ikeyboard.theme.pink.love.R

class ItemAutoWallTimeBinding(
    private val rootView: TextView,
    val tvTime: TextView,
) : ViewBinding {
    override fun getRoot(): TextView = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemAutoWallTimeBinding =
            bind(inflater.inflate(R.layout.item_auto_wall_time, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * View.findViewById checks the view itself before its children, so when the root TextView
         * carries the tvTime id, tvTime is the root itself.
         */
        fun bind(view: View): ItemAutoWallTimeBinding = ItemAutoWallTimeBinding(
            view as TextView,
            tvTime = view.findViewById(R.id.tvTime)!!,
        )
    }
}
