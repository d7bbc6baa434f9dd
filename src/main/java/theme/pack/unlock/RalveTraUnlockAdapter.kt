/*
 * Shows a list of unlock entries of three kinds (wallpaper, keyboard theme, and an entry whose
 * preview text is drawn by CoolFontRenderer) in a RecyclerView, with one row layout per kind.
 * getItemViewType returns a layout resource id, onCreateViewHolder turns that id back into the
 * matching binding-backed holder, and onBindViewHolder fills a holder only when the holder type
 * and the entry type agree. Each row has a selected and an unselected card; in the visible card
 * exactly one of three control rows (unlock, loading, apply) is shown, picked from the entry's
 * unlockState. The caller owns items and itemClickListener and must notify the adapter itself
 * after changing items.
 */
package theme.pack.unlock

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import click.ClickListeners.ClickListenerAdapter
import com.bumptech.glide.Glide
import com.ikeyboard.theme.pink.love.R
import com.bralerix.data.model.pack.RalveTraUnlockZalleRio
import com.bralerix.data.model.pack.RalveTraUnlockItem
import com.bralerix.data.model.pack.RalveTraUnlockKeyboard
import com.bralerix.data.model.pack.RalveTraUnlockWallpaper
import databinding.CoolFontItemBinding
import databinding.KeyboardItemBinding
import databinding.WallpaperItemBinding
import com.bralerix.zallerio.fonts.CoolFontRenderer
import views.gone

class RalveTraUnlockAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public mutable list read directly by getItemCount and both bind paths; nothing in this
     * adapter calls a notify method, so whoever adds, removes or replaces entries, or changes
     * isSelect or unlockState on them, must notify the adapter for the rows to redraw.
     */
    val items = ArrayList<RalveTraUnlockItem>()
    /**
     * Read when a row is tapped, not when it is bound, so it can be set or replaced after rows are
     * already on screen; while it is null, tapping a row does nothing.
     */
    var itemClickListener: ((RalveTraUnlockItem) -> Unit)? = null

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder can switch on the
     * same constants without a separate numbering.
     */
    override fun getItemViewType(position: Int): Int {
        // getOrNull turns an out-of-range position into null instead of throwing; null and any
        // entry that is neither wallpaper nor keyboard reach the else branch. Example: position 5
        // in a three-entry list gives null, so the view type is item_theme_pack_unlock_zallerio.
        val item = items.getOrNull(position)
        return when (item) {
            is RalveTraUnlockWallpaper -> R.layout.item_theme_pack_unlock_wallpaper
            is RalveTraUnlockKeyboard -> R.layout.item_theme_pack_unlock_keyboard
            else -> R.layout.item_theme_pack_unlock_zallerio
        }
    }

    /**
     * Taken straight from items.size, so it changes the moment items does, even before the adapter
     * is notified.
     */
    override fun getItemCount(): Int = items.size

    /*当前页面需要考虑解锁的状态*/
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null entry from a stale position matches none of the branches below, so the holder is
        // left untouched.
        val item = items.getOrNull(position)
        // Binding happens only when the holder type and entry type match; a keyboard holder paired
        // with a wallpaper entry, for example, gets no binding at all.
        if (holder is WallpaperViewHolder && item is RalveTraUnlockWallpaper) {
            // Named ctx but holds Resources, used only to look up the title and progress strings.
            val ctx = holder.binding.root.resources
            // isSelect picks which of the two cards is visible; each card has its own image views
            // and control rows, so the selected and unselected branches write to different views.
            if (item.isSelect) {
                holder.binding.cardSelect.visibility = View.VISIBLE
                holder.binding.cardUnSelect.gone()
                // Entries flagged isLockWallpaper load into the lock image and every other entry
                // into the home image; a null list starts no load. If the list holds two entries
                // of the same kind, both target the same view and only the later request is kept.
                item.list?.forEach {
                    if (it.isLockWallpaper) {
                        // Glide.with(view) scopes the request to the lifecycle of that view's
                        // host, and a new into() on the same view cancels any earlier pending
                        // request for it.
                        Glide.with(holder.binding.ivSelectLockWall).load(it.imageUri)
                            .into(holder.binding.ivSelectLockWall)
                    } else {
                        Glide.with(holder.binding.ivSelectHomeWall).load(it.imageUri)
                            .into(holder.binding.ivSelectHomeWall)
                    }
                }
                // All three control rows are hidden first because holders are recycled: without
                // this, a row left visible by the previously bound entry would stay on screen next
                // to the one chosen below.
                holder.binding.llSelectUnlock.gone()
                holder.binding.llSelectLoading.gone()
                holder.binding.llSelectApply.gone()
                // null or 1: locked; 2: loading; 4: downloading; otherwise ready to apply
                when (item.unlockState) {
                    // null, 1 and 2 use the lock background; 4 and every other value use the
                    // unlock background. Example: unlockState 0 or 3 falls to else and shows the
                    // apply row on bg_ralvetra_unlock_select.
                    null, 1 -> {
                        holder.binding.llSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_lock_select)
                        holder.binding.llSelectUnlock.visibility = View.VISIBLE
                    }
                    2 -> {
                        holder.binding.llSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_lock_select)
                        holder.binding.llSelectLoading.visibility = View.VISIBLE
                        holder.binding.progressSelectText.text = ctx.getString(R.string.loading)
                    }
                    4 -> {
                        holder.binding.llSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_unlock_select)
                        holder.binding.llSelectLoading.visibility = View.VISIBLE
                        // Same progress row as state 2; only the text and the background differ.
                        holder.binding.progressSelectText.text = ctx.getString(R.string.keyboards_downloading)
                    }
                    else -> {
                        holder.binding.llSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_unlock_select)
                        holder.binding.llSelectApply.visibility = View.VISIBLE
                    }
                }
            } else {
                // Mirrors the selected branch but writes to the UnSelect views and the _unselect
                // backgrounds, with the same mapping from state to control row.
                holder.binding.cardSelect.gone()
                holder.binding.cardUnSelect.visibility = View.VISIBLE

                item.list?.forEach {
                    if (it.isLockWallpaper) {
                        Glide.with(holder.binding.ivUnSelectLockWall).load(it.imageUri)
                            .into(holder.binding.ivUnSelectLockWall)
                    } else {
                        Glide.with(holder.binding.ivUnSelectHomeWall).load(it.imageUri)
                            .into(holder.binding.ivUnSelectHomeWall)
                    }
                }
                // Same reason as in the selected card: clears whatever a recycled holder showed
                // before one row is made visible.
                holder.binding.llUnSelectUnlock.gone()
                holder.binding.llUnSelectLoading.gone()
                holder.binding.llUnSelectApply.gone()
                when (item.unlockState) {
                    null, 1 -> {
                        holder.binding.llUnSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_lock_unselect)
                        holder.binding.llUnSelectUnlock.visibility = View.VISIBLE
                    }
                    2 -> {
                        holder.binding.llUnSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_lock_unselect)
                        holder.binding.llUnSelectLoading.visibility = View.VISIBLE
                        holder.binding.progressUnSelectText.text = ctx.getString(R.string.loading)
                    }
                    4 -> {
                        holder.binding.llUnSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_unlock_unselect)
                        holder.binding.llUnSelectLoading.visibility = View.VISIBLE
                        holder.binding.progressUnSelectText.text = ctx.getString(R.string.keyboards_downloading)
                    }
                    else -> {
                        holder.binding.llUnSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_unlock_unselect)
                        holder.binding.llUnSelectApply.visibility = View.VISIBLE
                    }
                }
            }
            // getText keeps any styling in the string resource, unlike getString, which is used
            // for the progress text.
            holder.binding.tvTitle.text = ctx.getText(R.string.wallpaper)
            // The listener is replaced on every bind, so the lambda captures the entry currently
            // bound to this holder; the whole row is clickable in every unlockState.
            holder.itemView.setOnClickListener(ClickListenerAdapter {
                itemClickListener?.invoke(item)
            })
        } else if (holder is KeyboardViewHolder && item is RalveTraUnlockKeyboard) {
            // Same card and state handling as the wallpaper branch; only the preview differs,
            // using one theme image per card.
            val ctx = holder.binding.root.resources
            if (item.isSelect) {
                holder.binding.cardSelect.visibility = View.VISIBLE
                holder.binding.cardUnSelect.gone()

                val theme = item.theme
                // The preview is loaded only for a non-null theme whose previewImg is not empty;
                // otherwise no Glide request is started.
                if (theme != null && theme.previewImg.isNotEmpty()) {
                    // The placeholder drawable is shown in the view while the request runs.
                    Glide.with(holder.binding.imgSelectThemePreview)
                        .load(theme.previewImg)
                        .placeholder(R.drawable.placeholder_pop_theme_detail_select_preview)
                        .into(holder.binding.imgSelectThemePreview)
                }
                holder.binding.llSelectUnlock.gone()
                holder.binding.llSelectLoading.gone()
                holder.binding.llSelectApply.gone()
                when (item.unlockState) {
                    null, 1 -> {
                        holder.binding.llSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_lock_select)
                        holder.binding.llSelectUnlock.visibility = View.VISIBLE
                    }
                    2 -> {
                        holder.binding.llSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_lock_select)
                        holder.binding.llSelectLoading.visibility = View.VISIBLE
                        holder.binding.progressSelectText.text = ctx.getString(R.string.loading)
                    }
                    4 -> {
                        holder.binding.llSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_unlock_select)
                        holder.binding.llSelectLoading.visibility = View.VISIBLE
                        holder.binding.progressSelectText.text = ctx.getString(R.string.keyboards_downloading)
                    }
                    else -> {
                        holder.binding.llSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_unlock_select)
                        holder.binding.llSelectApply.visibility = View.VISIBLE
                    }
                }
            } else {
                holder.binding.cardSelect.gone()
                holder.binding.cardUnSelect.visibility = View.VISIBLE

                val theme = item.theme
                // Same check as the selected card, with the unselected image view and its own
                // placeholder.
                if (theme != null && theme.previewImg.isNotEmpty()) {
                    Glide.with(holder.binding.imgUnSelectThemePreview)
                        .load(theme.previewImg)
                        .placeholder(R.drawable.placeholder_pop_theme_detail_unselect_preview)
                        .into(holder.binding.imgUnSelectThemePreview)
                }
                holder.binding.llUnSelectUnlock.gone()
                holder.binding.llUnSelectLoading.gone()
                holder.binding.llUnSelectApply.gone()
                // Same mapping as the selected keyboard card; unlike the cool font rows there is
                // no case for 8, so 8 falls to else and shows the apply row.
                when (item.unlockState) {
                    null, 1 -> {
                        holder.binding.llUnSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_lock_unselect)
                        holder.binding.llUnSelectUnlock.visibility = View.VISIBLE
                    }
                    2 -> {
                        holder.binding.llUnSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_lock_unselect)
                        holder.binding.llUnSelectLoading.visibility = View.VISIBLE
                        holder.binding.progressUnSelectText.text = ctx.getString(R.string.loading)
                    }
                    4 -> {
                        holder.binding.llUnSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_unlock_unselect)
                        holder.binding.llUnSelectLoading.visibility = View.VISIBLE
                        holder.binding.progressUnSelectText.text = ctx.getString(R.string.keyboards_downloading)
                    }
                    else -> {
                        holder.binding.llUnSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_unlock_unselect)
                        holder.binding.llUnSelectApply.visibility = View.VISIBLE
                    }
                }
            }
            holder.binding.tvTitle.text = ctx.getText(R.string.keyboard)
            holder.itemView.setOnClickListener(ClickListenerAdapter {
                itemClickListener?.invoke(item)
            })
        } else if (holder is ZalleRioViewHolder && item is RalveTraUnlockZalleRio) {
            // Same card layout as the other kinds, but the preview is text rather than an image,
            // and the state mapping gains a case for 8.
            val ctx = holder.binding.root.resources
            if (item.isSelect) {
                holder.binding.cardSelect.visibility = View.VISIBLE
                holder.binding.cardUnSelect.gone()
                // The preview text is set only when zalleRioResource is non-null;
                // CoolFontRenderer's shared instance renders item.preText with that resource, and
                // the result becomes the TextView text.
                val zalleRio = item.zalleRioResource
                if (zalleRio != null) {
                    holder.binding.tvSelectZalleRio.text =
                        CoolFontRenderer.getInstance().render(item.preText, zalleRio)
                }
                holder.binding.llSelectUnlock.gone()
                holder.binding.llSelectLoading.gone()
                holder.binding.llSelectApply.gone()
                // Example: unlockState 8 here shows the downloading row, while a wallpaper or
                // keyboard entry with 8 reaches else and shows the apply row.
                when (item.unlockState) {
                    null, 1 -> {
                        holder.binding.llSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_lock_select)
                        holder.binding.llSelectUnlock.visibility = View.VISIBLE
                    }
                    2 -> {
                        holder.binding.llSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_lock_select)
                        holder.binding.llSelectLoading.visibility = View.VISIBLE
                        holder.binding.progressSelectText.text = ctx.getString(R.string.loading)
                    }
                    4 -> {
                        holder.binding.llSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_unlock_select)
                        holder.binding.llSelectLoading.visibility = View.VISIBLE
                        holder.binding.progressSelectText.text = ctx.getString(R.string.keyboards_downloading)
                    }
                    // In both cool font cards, 8 shows the same downloading row and text as 4.
                    8 -> {
                        holder.binding.llSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_unlock_select)
                        holder.binding.llSelectLoading.visibility = View.VISIBLE
                        holder.binding.progressSelectText.text = ctx.getString(R.string.keyboards_downloading)
                    }
                    else -> {
                        holder.binding.llSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_unlock_select)
                        holder.binding.llSelectApply.visibility = View.VISIBLE
                    }
                }
            } else {
                holder.binding.cardSelect.gone()
                holder.binding.cardUnSelect.visibility = View.VISIBLE
                // Same null check as the selected card, writing to the unselected TextView.
                val zalleRio = item.zalleRioResource
                if (zalleRio != null) {
                    holder.binding.tvUnSelectZalleRio.text =
                        CoolFontRenderer.getInstance().render(item.preText, zalleRio)
                }
                // Same reset as in the other branches before one control row is shown.
                holder.binding.llUnSelectUnlock.gone()
                holder.binding.llUnSelectLoading.gone()
                holder.binding.llUnSelectApply.gone()
                when (item.unlockState) {
                    null, 1 -> {
                        holder.binding.llUnSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_lock_unselect)
                        holder.binding.llUnSelectUnlock.visibility = View.VISIBLE
                    }
                    2 -> {
                        holder.binding.llUnSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_lock_unselect)
                        holder.binding.llUnSelectLoading.visibility = View.VISIBLE
                        holder.binding.progressUnSelectText.text = ctx.getString(R.string.loading)
                    }
                    4, 8 -> {
                        holder.binding.llUnSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_unlock_unselect)
                        holder.binding.llUnSelectLoading.visibility = View.VISIBLE
                        holder.binding.progressUnSelectText.text = ctx.getString(R.string.keyboards_downloading)
                    }
                    else -> {
                        holder.binding.llUnSelectControl.setBackgroundResource(R.drawable.bg_ralvetra_unlock_unselect)
                        holder.binding.llUnSelectApply.visibility = View.VISIBLE
                    }
                }
            }
            // Every kind sets its own title on each bind, so a recycled holder never keeps the
            // previous kind's title.
            holder.binding.tvTitle.text = ctx.getText(R.string.zallerio)
            holder.itemView.setOnClickListener(ClickListenerAdapter {
                itemClickListener?.invoke(item)
            })
        }
    }

    /**
     * viewType is the layout id from getItemViewType; any other value reaches the cool font
     * holder, matching the else branch there, so the two methods stay in step.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.item_theme_pack_unlock_wallpaper -> {
                // attachToParent is false because RecyclerView attaches item views itself; passing
                // parent still lets the layout params of the root resolve against it.
                WallpaperViewHolder(WallpaperItemBinding.inflate(inflater, parent, false))
            }
            R.layout.item_theme_pack_unlock_keyboard -> {
                KeyboardViewHolder(KeyboardItemBinding.inflate(inflater, parent, false))
            }
            else -> {
                ZalleRioViewHolder(CoolFontItemBinding.inflate(inflater, parent, false))
            }
        }
    }

    /**
     * Holders only carry the generated binding; binding.root becomes itemView, and all view access
     * in onBindViewHolder goes through binding.
     */
    class WallpaperViewHolder(val binding: WallpaperItemBinding) : RecyclerView.ViewHolder(binding.root)

    class KeyboardViewHolder(val binding: KeyboardItemBinding) : RecyclerView.ViewHolder(binding.root)

    class ZalleRioViewHolder(val binding: CoolFontItemBinding) : RecyclerView.ViewHolder(binding.root)
}
