/*
 * Binds SelleDorChildItem wallpapers into AutoWallAllViewHolder rows, showing the image, the lock
 * or loading overlay and the selected state. Callers fill items directly.
 */
package selledor.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.selledor.data.SelleDorChildItem
import com.bralerix.data.model.wallpaper.isLocked
import extensions.gone
import extensions.visible
import viewholder.AutoWallAllViewHolder
import popup.PopupEventHandler
import viewholder.WallpaperClickListener

class SelleDorAllAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<SelleDorChildItem>()
    var listener: PopupEventHandler? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The listener is passed in when the holder is created, so it must be set before rows are
        // first built.
        return AutoWallAllViewHolder.create(parent, listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position outside items binds nothing.
        items.getOrNull(position)?.let { model ->
            if (holder is AutoWallAllViewHolder) {
                Glide.with(holder.binding.ivWall)
                    .load(model.url)
                    .into(holder.binding.ivWall)
                // A locked item shows flUnlock, with either the spinner while loading or the
                // unlock prompt otherwise.
                val isLocked = isLocked(model)
                if (isLocked) {
                    holder.binding.flUnlock.visible()
                    if (model.isLoading) {
                        holder.binding.progressLoading.root.visible()
                        holder.binding.clUnlock.gone()
                    } else {
                        holder.binding.progressLoading.root.gone()
                        holder.binding.clUnlock.visible()
                    }
                } else {
                    // Rows are recycled, so visibility is set on every path, not only when the
                    // overlay is shown.
                    holder.binding.flUnlock.gone()
                }
                holder.binding.ivSelect.isSelected = model.isSelect
                // The listener is replaced on every bind so that it refers to this row's current
                // model.
                holder.binding.root.setOnClickListener(WallpaperClickListener(holder, model))
            }
        }
    }
}
