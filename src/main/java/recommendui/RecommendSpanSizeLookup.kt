/*
 * Gives the extra cell two spans and every other position one; with a null adapter every position
 * gets one.
 */
package recommendui

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** In a two-row horizontal grid the "more" cell takes both rows. */
class RecommendSpanSizeLookup(private val adapter: RecyclerView.Adapter<*>?) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int) = if (adapter?.getItemViewType(position) == RecommendAdapter.TYPE_MORE) 2 else 1
}
