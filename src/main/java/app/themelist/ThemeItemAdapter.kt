/*
 * Feeds a RecyclerView from one mutable list of Item objects. Each item's concrete class picks a
 * layout-resource id as its view type; onCreateViewHolder turns that id back into a holder, and
 * onBindViewHolder pairs the holder with its item again. Callers fill items directly and must
 * notify the adapter themselves, except through updateAdShowState, which notifies on its own.
 * Native-ad rows with no ad yet report their position to adLoadListener while binding. Theme-page
 * clicks reach itemClickListener through the callback given when the holder is created.
 */
package app.themelist

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ikeyboard.theme.pink.love.R

import com.kk.subscribe.ui.model.SubscribeFeedItem
import com.bralerix.data.model.Item
import com.bralerix.data.model.LoadingViewItem
import com.bralerix.data.model.NativeAdItem
import com.bralerix.data.model.ThemePageItem
import com.bralerix.data.model.TitleItem
import com.bralerix.data.model.keyboard.PreviewItem

import listeners.AdLoadListener
import listeners.ItemClickCallback

import clicks.ItemClickListener

import subscribe.SubscribeFeedViewHolder

import themeviews.PreviewViewHolder
import themeviews.ThemePageViewHolder

import viewholders.AdPlaceholderViewHolder
import viewholders.LoadingViewHolder
import viewholders.NativeAdViewHolder
import viewholders.TitleViewHolder

@SuppressLint("NotifyDataSetChanged")
class ThemeItemAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Layout resource ids double as view-type ids, so every type here is distinct because each
     * names a different layout.
     */
    companion object {
        private const val TYPE_PREVIEW = R.layout.preview_keyboard_item
        private const val TYPE_TITLE = R.layout.title_item
        private const val TYPE_LOADING = R.layout.loading_item
        private const val TYPE_NATIVE_AD = R.layout.native_ad_item
        private const val THEME_PAGE = R.layout.more_apps_item_no_title
        private const val SUBSCRIBE_FEED = R.layout.item_subscribe_feed_action
        private const val TYPE_AD_PLACEHOLDER = R.layout.ad_placeholder_item
    }

    /**
     * Built once from the constructor context and handed to every holder factory except
     * PreviewViewHolder.create, which takes only the parent.
     */
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Its order is the display order, and every position the adapter receives indexes into it, so
     * any change must be followed by a notify call.
     */
    val items = ArrayList<Item>()
    var itemClickListener: ItemClickCallback<Item>? = null
    var adLoadListener: AdLoadListener? = null

    /**
     * Any class not matched here, including LoadingViewItem's siblings not listed, falls to the
     * ad-placeholder type, so an unrecognised item still gets a row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is PreviewItem -> TYPE_PREVIEW
            is TitleItem -> TYPE_TITLE
            is LoadingViewItem -> TYPE_LOADING
            is NativeAdItem -> TYPE_NATIVE_AD
            is ThemePageItem -> THEME_PAGE
            is SubscribeFeedItem -> SUBSCRIBE_FEED
            else -> TYPE_AD_PLACEHOLDER
        }
    }

    /**
     * Binds only when holder and item types agree; loading and placeholder rows get no binding,
     * and a mismatched pair is skipped without error.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is PreviewViewHolder && item is PreviewItem) {
            holder.bind(item) { }
        } else if (holder is TitleViewHolder && item is TitleItem) {
            holder.bind(item)
        } else if (holder is ThemePageViewHolder && item is ThemePageItem) {
            holder.bind(item)
        } else if (holder is NativeAdViewHolder && item is NativeAdItem) {
            holder.bind(item)
            // The request fires on each bind while the ad is still null, so a row scrolled back
            // into view before its ad arrives requests again for the same position.
            if (item.ad == null) {
                adLoadListener?.onAdRequested(position)
            }
        } else if (holder is SubscribeFeedViewHolder && item is SubscribeFeedItem) {
            holder.bind()
            // The listener is replaced on every bind, so a recycled holder always refers to the
            // item now at its position.
            holder.itemView.setOnClickListener(ItemClickListener(this, item, 6))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_PREVIEW -> PreviewViewHolder.create(parent)
            TYPE_TITLE -> TitleViewHolder.create(inflater, parent)
            TYPE_LOADING -> LoadingViewHolder.create(inflater, parent)
            TYPE_NATIVE_AD -> NativeAdViewHolder.create(inflater, parent)
            THEME_PAGE -> ThemePageViewHolder.create(inflater, parent) {
                // itemClickListener is read at click time, so setting it after holders exist still
                // takes effect.
                itemClickListener?.onItemClick(it)
            }
            SUBSCRIBE_FEED -> SubscribeFeedViewHolder.create(inflater, parent)
            else -> AdPlaceholderViewHolder.create(inflater, parent)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * Sets hasShow on every native-ad item to the same flag and then redraws the whole list; an
     * empty list returns before any notify.
     */
    fun updateAdShowState(showAd: Boolean) {
        if (items.isEmpty()) {
            return
        }

        val allNativeAdItemList: List<NativeAdItem> = items.filterIsInstance<NativeAdItem>()
        for (it in allNativeAdItemList) {
            it.hasShow = showAd
        }

        notifyDataSetChanged()
    }
}
