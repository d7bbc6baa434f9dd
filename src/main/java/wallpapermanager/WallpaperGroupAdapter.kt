/*
 * Shows wallpapers in an expandable list whose children come from wallpapersByGroup. Each group
 * position is mapped through getGroupIndex to a key in that map, so getChildCount,
 * getChildLayoutId and onBindViewHolder all read the same entry. The auto-wallpaper group gets its
 * own layout and view holder, and every other group uses the generic item holder. Row clicks and
 * the per-holder handler objects send events back to this adapter.
 */
package wallpapermanager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.ikeyboard.theme.pink.love.R
import com.bralerix.data.model.wallpaper.Wallpaper
import com.bralerix.data.model.wallpaper.WallpaperManagerItem
import df.AutoWallpaperViewHolder
import df.WallpaperClickListener
import fc.ItemClickListener
import pl.ExpandableItemAdapter
import q9.ChildViewHolder
import rl.GroupViewHolder
import yj.AutoWallpaperBinding
import yj.ManagerWallpaperItemBinding

/*
    Group: 壁纸的文件夹
    Child: 壁纸的 实际数据
 */
open class WallpaperGroupAdapter(groupNames: Array<String?>?, val expandManager: RecyclerViewExpandableItemManager?) :
    ExpandableItemAdapter(groupNames) {
    /**
     * Children per group, keyed by the clamped index from getGroupIndex rather than the raw group
     * position; a missing key reads as an empty group.
     */
    var wallpapersByGroup = HashMap<Int, MutableList<WallpaperManagerItem>>()

    init {
        // Stable ids require the inherited id getters to return the same id for the same item
        // across updates.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is compared with the auto-wallpaper layout id; any other value inflates the
        // generic item layout, whatever viewType was.
        if (viewType == R.layout.item_auto_wallpaper_manager) {
            val selectHandler = WallpaperSelectHandler(this)
            val binding = AutoWallpaperBinding.bind(
                LayoutInflater.from(parent.context).inflate(
                    viewType,
                    parent, false
                )
            )
            return AutoWallpaperViewHolder(
                binding,
                selectHandler
            )
        } else {
            val deleteHandler = WallpaperDeleteHandler(this)
            return WallpaperItemViewHolder(
                ManagerWallpaperItemBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.manager_wallpaper_item,
                        parent, false
                    )
                ),
                deleteHandler
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int) {
        val h = holder as ChildViewHolder
        // An out-of-range child position or an absent group list gives null, and the holder is
        // then left unbound.
        val item = wallpapersByGroup[getGroupIndex(groupPosition)]?.getOrNull(childPosition)
        if (item != null) {
            if (h is AutoWallpaperViewHolder) {
                val wallpaper = item.wallpaper
                Glide.with(h.itemView.context)
                    .load(wallpaper.thumbUrl)
                    .placeholder(R.color.wallpaper_feed_placeholder)
                    .into(h.binding.previewIV)
                // Both branches are set because recycled holders may keep the previous item's
                // visibility.
                if (!item.hasDelete) {
                    h.binding.ivDelete.visibility = View.GONE
                } else {
                    h.binding.ivDelete.visibility = View.VISIBLE
                }
                h.binding.ivDelete.setOnClickListener(WallpaperClickListener(h, wallpaper, 1))
            } else if (h is WallpaperItemViewHolder) {
                val wallpaper = item.wallpaper
                Glide.with(h.itemView.context)
                    .load(wallpaper.thumbUrl)
                    .placeholder(R.color.wallpaper_feed_placeholder)
                    .into(h.binding.previewIV)
                if (!item.hasDelete) {
                    h.binding.ivDelete.visibility = View.GONE
                } else {
                    h.binding.ivDelete.visibility = View.VISIBLE
                }
                h.binding.ivDelete.setOnClickListener(WallpaperClickListener(h, wallpaper, 6))
                // Type selects the corner badge: 1 live, 2 4d, 3 gravity; any other type clears
                // it, so a recycled badge does not linger.
                when (wallpaper.type) {
                    1 -> h.binding.ivMark.setImageResource(R.drawable.ic_wallpaper_type_live)
                    2 -> h.binding.ivMark.setImageResource(R.drawable.ic_wallpaper_type_4d)
                    3 -> h.binding.ivMark.setImageResource(R.drawable.ic_wallpaper_type_gravity)
                    else -> h.binding.ivMark.setImageDrawable(null)
                }
            }
            // The row click is wired for both holder kinds and passes the whole
            // WallpaperManagerItem, not just its wallpaper.
            h.itemView.setOnClickListener(ItemClickListener(this, item, 5))
        }
    }

    /**
     * Maps a position to a key of wallpapersByGroup via groupIndexes, clamped to the groupNames
     * range; e.g. with three names and groupIndexes[1] = 5, position 1 gives 2, and a position
     * past groupIndexes gives 0. With no names the upper clamp yields -1, which the lower clamp
     * raises to 0.
     */
    override fun getGroupIndex(index: Int): Int {
        if (index < groupIndexes.size) {
            var groupIndex = groupIndexes[index]
            if (groupIndex >= groupNames.size) {
                groupIndex = groupNames.size - 1
            }
            if (groupIndex < 0) {
                groupIndex = 0
            }
            return groupIndex
        } else {
            return 0
        }
    }

    override fun bindGroupHolder(
        holder: GroupViewHolder, groupPosition: Int,
        viewType: Int
    ) {
        // Group holders are recycled, so each styling change is reset here before the base class
        // binds the group.
        val lp = holder.e.layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(0, 0, 0, 0)
        holder.c.visibility = View.GONE
        holder.d.visibility = View.GONE
        holder.h.visibility = View.GONE
        holder.g.visibility = View.VISIBLE
        holder.e.setBackgroundColor(0)
        holder.f.setTextColor(holder.f.resources.getColor(R.color.white))
        holder.b.setOnClickListener(null)
        holder.f.textSize = 16f
        super.bindGroupHolder(holder, groupPosition, viewType)
        // Reassigning the params after the super call makes the view request layout with the
        // zeroed margins.
        holder.e.layoutParams = lp
    }

    open fun onWallpaperClick(wallpaper: Wallpaper?) {
        throw NullPointerException()
    }

    open fun onWallpaperDelete(wallpaper: Wallpaper?) {
        throw NullPointerException()
    }

    override fun getChildCount(groupPosition: Int): Int {
        // Uses the same clamped key as binding, so two positions that clamp to one index show the
        // same children.
        return wallpapersByGroup[getGroupIndex(groupPosition)]?.size ?: 0
    }

    override fun getGroupLayoutId(): Int {
        return R.layout.wallpaper_list_group_item
    }

    override fun getChildLayoutId(groupPosition: Int): Int {
        // onCreateViewHolder compares viewType against this same layout id to choose the
        // auto-wallpaper holder.
        return if (getGroupIndex(groupPosition) == Wallpaper.GROUP_POS_AUTO_WALL) {
            R.layout.item_auto_wallpaper_manager
        } else {
            R.layout.manager_wallpaper_item
        }
    }

    override fun isGroupClickable(
        holder: GroupViewHolder?,
        groupPosition: Int,
        x: Int,
        y: Int,
        expand: Boolean,
    ): Boolean {
        // holder is asserted non-null; the group toggles only when its item view is both enabled
        // and clickable.
        return holder!!.itemView.isEnabled && holder.itemView.isClickable
    }
}
