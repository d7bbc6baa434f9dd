/*
 * Gives list items offsets by adapter position, using one of three Rects that it keeps by
 * reference.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Item offsets: [first] for the first item, [last] for the last, [middle] for the others. */
class RecyclerViewDecoration(private val first: Rect, private val last: Rect, private val middle: Rect) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The when tests 0 first, so a one-item list gets first. With 5 items, position 0 gets
        // first, 4 gets last and 1 to 3 get middle. Rect.set copies the values, which leaves the
        // shared Rects unchanged.
        outRect.set(when (position) { 0 -> first; state.itemCount - 1 -> last; else -> middle })
    }
}
