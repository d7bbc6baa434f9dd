/*
 * Keeps the item list itself and maps RecyclerView's position-based calls onto it, so a subclass
 * only makes a holder and binds one item. Every row shares one view type, because
 * onCreateViewHolder ignores viewType.
 */
package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** An adapter over one list of items; the subclass makes and binds the holders. */
abstract class ItemDelegate<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /**
     * Callers change this list directly, and nothing here notifies the adapter when it changes.
     */
    val items = mutableListOf<T>()

    abstract fun onBindItem(holder: VH, item: T)

    abstract fun onCreateHolder(parent: ViewGroup): VH

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = onCreateHolder(parent)

    override fun onBindViewHolder(holder: VH, position: Int) = onBindItem(holder, items[position])
}
