/*
 * Shows the background screen's mixed list of titles, actions, loading rows, the current theme,
 * background items, an AI list and generated groups in one RecyclerView. getItemViewType maps each
 * item's class to a number, onCreateViewHolder maps that number back to a holder, and
 * onBindViewHolder binds by holder type. Callers fill items directly; setLocalImage moves the
 * selection onto the background item matching a URL and refreshes the rows whose selection
 * changed.
 */
package app.diy.background

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.theme.res.bg.model.BackgroundActionItem
import com.quaberia.diy.theme.res.bg.model.BackgroundCurrentThemeItem
import com.quaberia.diy.theme.res.bg.model.BackgroundTitle
import com.quaberia.diy.theme.res.bg.model.BgAiItem
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.bralerix.data.model.Item
import com.bralerix.data.model.LoadingItem
import app.common.loading.LoadingViewHolder
import app.diy.ai.holder.AiListViewHolder
import app.diy.ai.holder.GeneratedViewHolder
import app.diy.ai.model.AiGroupItem
import app.diy.background.holder.ActionViewHolder
import app.diy.background.holder.BgItemViewHolder
import app.diy.background.holder.CurrentThemeViewHolder
import app.diy.background.holder.TitleViewHolder

class BackgroundAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A plain list filled by callers, so any change they make needs its own notify call to show.
     */
    val items = arrayListOf<Item>()
    private val inflater = LayoutInflater.from(context)

    /**
     * Passed to AI and generated holders when they are created, so it must be set before those
     * rows first appear; reassigning it later does not reach holders already built.
     */
    var aiListener: BgAiListener? = null
    var onItemClickListener: ((Item) -> Unit)? = null

    /**
     * Type 2 is the fallback for any unlisted class, such as DiyBackgroundItem, and must match the
     * else branch of onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is BackgroundTitle -> 0
        is BackgroundActionItem -> 1
        is LoadingItem -> 3
        is BackgroundCurrentThemeItem -> 4
        is BgAiItem -> 5
        is AiGroupItem -> 6
        else -> 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The safe casts pass null to bindData when an item's class does not fit its holder.
        when (holder) {
            is TitleViewHolder -> {
                holder.bindData(item as? BackgroundTitle)
            }

            is ActionViewHolder -> {
                holder.bindData(item as? BackgroundActionItem)
            }

            is BgItemViewHolder -> {
                holder.bindData(item as? DiyBackgroundItem)
            }

            is CurrentThemeViewHolder -> {
                holder.bindData(item as? BackgroundCurrentThemeItem)
            }

            is AiListViewHolder -> {
                holder.bindData(item as? BgAiItem)
            }

            is GeneratedViewHolder -> {
                holder.bindData(item as? AiGroupItem)
            }
        }
        // view处理点击, ai和generated内部处理点击
        if (holder is AiListViewHolder || holder is GeneratedViewHolder) {
            // AI list and generated holders handle their own taps through aiListener, so they get
            // no row listener.
            return
        }
        // Set on each bind so the lambda captures the item currently shown at this position.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder = when (viewType) {
        0 -> {
            TitleViewHolder.create(inflater, parent)
        }

        1 -> {
            ActionViewHolder.create(inflater, parent)
        }

        3 -> {
            LoadingViewHolder.create(parent)
        }

        4 -> {
            CurrentThemeViewHolder.create(inflater, parent)
        }

        5 -> {
            AiListViewHolder.create(inflater, parent, aiListener)
        }

        6 -> {
            GeneratedViewHolder.create(inflater, parent, aiListener)
        }

        else -> {
            BgItemViewHolder.create(inflater, parent)
        }
    }

    override fun getItemCount(): Int = items.size

    // 设置本地图片, 处理选中状态
    fun setLocalImage(imageLocalPath: String, url: String) {
        // Positions whose selection was cleared; clickItems holds those newly selected, e.g. an
        // old pick at 3 and a URL match at 5 notify 3, then 5.
        val refreshPositionList = arrayListOf<Int>()
        val clickItems = arrayListOf<Int>()
        items.forEachIndexed { index, item ->
            when (item) {
                is DiyBackgroundItem -> {
                    if (item.hasSelect) {
                        refreshPositionList.add(index)
                        item.hasSelect = false
                    }
                    // Every item whose resource URL equals url is selected and given the local
                    // path, so several matches are all selected.
                    if (item.diyContent.resourceURL == url) {
                        clickItems.add(index)
                        item.hasSelect = true
                        item.imageLocalUri = imageLocalPath
                    }
                    // Loading is cleared on every background item, whether or not its selection
                    // changed.
                    item.hasLoading = false
                }

                is BackgroundCurrentThemeItem -> {
                    if (item.hasSelect) {
                        refreshPositionList.add(index)
                        item.hasSelect = false
                    }
                    item.hasLoading = false
                }

                is AiGroupItem -> {
                    // A group with children is always refreshed, with each child deselected and
                    // its loading cleared.
                    if (item.items.isNotEmpty()) {
                        refreshPositionList.add(index)
                        item.items.forEach {
                            it.hasLoading = false
                            it.isSelect = false
                        }
                    }
                }
            }
        }
        refreshPositionList.forEach {
            if (it >= 0) {
                this.notifyItemChanged(it)
            }
        }
        clickItems.forEach {
            if (it >= 0) {
                this.notifyItemChanged(it)
            }
        }
    }
}
