/*
 * Sets each item's offsets from its adapter position. It works like RecyclerViewDecoration but
 * takes its Rects in first, normal, last order.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces a list's items: [first] around the first item, [last] around the last, [normal] around the others. */
class SpaceItemDecoration(private val first: Rect, private val normal: Rect, private val last: Rect) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view being removed can report -1 here. It then gets normal, or last when the item
        // count is 0, since -1 then equals itemCount - 1.
        val position = parent.getChildAdapterPosition(view)
        outRect.set(
            when (position) {
                0 -> first
                // Checked after 0, so a single item gets first, not last.
                state.itemCount - 1 -> last
                else -> normal
            }
        )
    }
}
