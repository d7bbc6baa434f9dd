/*
 * Binds a mixed list of font, native-ad and loading rows, using each row's layout id as its view
 * type. A click is resolved to a position when it happens. A tapped font row is posted to the
 * LiveData, and every tapped row's position, ad and loading rows included, also goes to
 * onItemClickListener.
 */
package lf

import am.ItemClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.Item
import com.bralerix.data.model.LoadingViewItem
import com.bralerix.data.model.NativeAdItem
import com.bralerix.zallerio.model.ZalleRioItem
import com.ikeyboard.theme.pink.love.R

/** The cool-font list: font rows, native-ad rows and the loading footer. A tapped font is posted to [categoryItemClick]. */
class ZalleRioListAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * Callers change this list directly and must then call a notify method, because the adapter
     * does not watch the list.
     */
    val items = mutableListOf<Item>()
    private val _categoryItemClick = MutableLiveData<ZalleRioItem>()
    val categoryItemClick: LiveData<ZalleRioItem> = _categoryItemClick
    var onItemClickListener: ItemClickListener? = null
    private var footerVisible = true

    override fun getItemCount() = items.size

    /**
     * The layout id doubles as the view type, so onCreateViewHolder can inflate viewType straight
     * away.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is NativeAdItem -> R.layout.item_list_native_ad
        is LoadingViewItem -> R.layout.item_list_loading
        else -> R.layout.item_cool_font
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = object : RecyclerView.ViewHolder(inflater.inflate(viewType, parent, false)) {}
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            // A row that is being removed or is not yet laid out has no position, so the click is
            // dropped.
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            (items[position] as? ZalleRioItem)?.let { _categoryItemClick.value = it }
            onItemClickListener?.onItemClick(position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = items[position]) {
            is ZalleRioItem -> {
                ViewCompat.requireViewById<TextView>(view, R.id.tvName).text = item.resource.name
                ViewCompat.requireViewById<TextView>(view, R.id.tvPreview).text = item.resource.mPreview
                ViewCompat.requireViewById<View>(view, R.id.tvAdded).isVisible = item.resource.isAdded
            }
            is NativeAdItem -> {
                val container = view as ViewGroup
                // Old content is removed first, since a recycled holder may still hold another ad.
                container.removeAllViews()
                // A view can have only one parent, so the ad is taken out of its previous
                // container before it is added here.
                item.ad?.view?.let { ad ->
                    (ad.parent as? ViewGroup)?.removeView(ad)
                    container.addView(ad)
                }
            }
            is LoadingViewItem -> view.isVisible = footerVisible
        }
    }

    /** Redraws every row, e.g. after a font was added. */
    fun refresh() = notifyItemRangeChanged(0, itemCount)

    fun setFooterVisible(visible: Boolean) {
        footerVisible = visible
        val footer = items.indexOfLast { it is LoadingViewItem }
        // With no loading row, only the flag changes; it takes effect when a loading row is next
        // bound.
        if (footer >= 0) notifyItemChanged(footer)
    }
}
