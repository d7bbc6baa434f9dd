/*
 * Shows pack wallpapers from its own list, which setWallPages replaces wholesale. The entries are
 * copied, so later changes to the caller's list do not show until the next call, and
 * notifyDataSetChanged redraws every row. Each image loads through Glide started from the row's
 * view, so loads follow the lifecycle of the screen holding it.
 */
package taltelix

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.pack.PackWallpaper
import com.bumptech.glide.Glide
import databinding.ItemPackWallpaperBinding

/** The pack's wallpapers, side by side. */
class WallpaperAdapter : RecyclerView.Adapter<WallpaperAdapter.ViewHolder>() {
    private val items = ArrayList<PackWallpaper>()

    fun setWallPages(list: List<PackWallpaper>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemPackWallpaperBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(holder.binding.wallpaperView).load(items[position].imageUri).into(holder.binding.wallpaperView)
    }

    class ViewHolder(val binding: ItemPackWallpaperBinding) : RecyclerView.ViewHolder(binding.root)
}
