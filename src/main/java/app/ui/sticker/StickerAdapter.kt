/*
 * Shows a mixed list of sticker resource rows, ad rows and loading footers in a RecyclerView.
 * getItemViewType maps each item class to view type 1–3, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder dispatches on the holder's class. Ad rows without an ad report
 * their position through listener. setAdsExpanded shows or hides every ad container with one full
 * refresh.
 */
package app.ui.sticker

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemStickerListAdBinding
import app.databinding.ItemStickerListLoadingBinding
import com.bralerix.ui.list.StickerResViewItem

@SuppressLint("NotifyDataSetChanged")
class StickerAdapter(val host: StickerActionHandler) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: OnAdBoundListener? = null

    /**
     * Callers change this list directly and must issue the notify calls themselves, since nothing
     * here watches it.
     */
    val items = ArrayList<StickerListItem>()

    override fun getItemCount() = items.size

    /**
     * Any other item class throws, so each new item type needs a branch here and in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is StickerResViewItem -> 1
            is StickerAdItem -> 2
            is LoadingItem2 -> 3
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> StickerResViewHolder.create(parent)
            2 -> StickerAdViewHolder(
                ItemStickerListAdBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )

            3 -> LoadingViewHolder(
                ItemStickerListLoadingBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )

            else -> StickerResViewHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is StickerResViewHolder -> {
                // as? gives null when the item is not a StickerResViewItem, and onBind then
                // receives that null.
                val resItem = item as? StickerResViewItem
                holder.onBind(resItem, host)
            }

            is LoadingViewHolder -> {
                val loadingItem = item as? LoadingItem2 ?: return
                // When not loading, the animation is cancelled so a recycled holder that was
                // playing stops.
                if (loadingItem.isLoading) {
                    holder.binding.progress.visibility = View.VISIBLE
                    holder.binding.progress.playAnimation()
                } else {
                    holder.binding.progress.cancelAnimation()
                    holder.binding.progress.visibility = View.GONE
                }
            }

            is StickerAdViewHolder -> {
                val adItem = item as? StickerAdItem
                // The ad is attached whenever it exists, even when collapsed. For example,
                // expanded=false with an ad gives an attached but GONE container.
                val isExpanded = run {
                    val ad = adItem?.ad
                    val result = adItem?.expanded == true && ad != null
                    if (ad != null) {
                        ad.attachTo(holder.binding.adContainer)
                    }
                    result
                }
                holder.binding.adContainer.visibility = if (isExpanded) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // Fires on every bind of an ad row without an ad, including rebinds after
                // notifyDataSetChanged.
                if (adItem?.ad == null) {
                    listener?.onAdBound(position)
                }
            }
        }
    }

    fun setAdsExpanded(expanded: Boolean) {
        if (items.isEmpty()) return
        var changed = false
        // Only flags that differ are flipped. Calling twice with false therefore triggers at most
        // one refresh.
        val adItems = items.filterIsInstance<StickerAdItem>()
        adItems.forEach { item ->
            if (item.expanded != expanded) {
                item.expanded = expanded
                changed = true
            }
        }
        if (changed) {
            // Full refresh, because the positions of the changed ad rows are not tracked.
            notifyDataSetChanged()
        }
    }

    /**
     * Declared as a fun interface so a Kotlin lambda can be assigned to listener.
     */
    fun interface OnAdBoundListener {
        fun onAdBound(position: Int)
    }
}
