/*
 * Delegate that binds SelleDorChildItem into AutoWallDetailViewHolder: it loads the preview with a
 * placeholder, shows the lock or loading state and attaches a click action. onItemClick is handed
 * over when each holder is created.
 */
package selledor.list

import adapter.ItemDelegate
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.ikeyboard.theme.pink.love.R
import com.bralerix.selledor.data.SelleDorChildItem
import com.bralerix.data.model.wallpaper.isLocked
import detailclick.DetailClickAction
import ui.setOnClick
import viewholder.AutoWallDetailViewHolder

class SelleDorDetailAdapter :
    ItemDelegate<SelleDorChildItem, AutoWallDetailViewHolder>() {

    var onItemClick: ((SelleDorChildItem) -> Unit)? = null

    override fun onBindItem(holder: AutoWallDetailViewHolder, item: SelleDorChildItem) {
        Glide.with(holder.itemView.context)
            .load(item.url)
            .placeholder(R.drawable.bg_auto_wall_placehoder)
            .into(holder.binding.previewIV)

        // There are three states: locked and loading shows progress with loading text, locked and
        // idle shows the unlock prompt, and unlocked hides both.
        if (isLocked(item)) {
            if (item.isLoading) {
                holder.binding.clUnlock.visibility = View.GONE
                holder.binding.progressLoading.root.visibility = View.VISIBLE
                // The text is set on every bind, so a recycled row never keeps an older label.
                holder.binding.progressLoading.progressText.text = holder.itemView.context.getString(R.string.loading)
            } else {
                holder.binding.progressLoading.root.visibility = View.GONE
                holder.binding.clUnlock.visibility = View.VISIBLE
            }
        } else {
            holder.binding.progressLoading.root.visibility = View.GONE
            holder.binding.clUnlock.visibility = View.GONE
        }

        holder.binding.cardRoot.setOnClick(DetailClickAction(holder, item))
    }

    /**
     * onItemClick is read only here, so setting it after holders exist does not reach them.
     */
    override fun onCreateHolder(parent: ViewGroup): AutoWallDetailViewHolder =
        AutoWallDetailViewHolder.create(onItemClick, parent)

}
