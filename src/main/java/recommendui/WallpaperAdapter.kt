/*
 * Shows wallpaper thumbnails in a list that may also hold a loading row. The owner fills items
 * directly and must notify the adapter itself. getItemViewType returns 1 for a LoadingViewItem and
 * 0 for anything else, so onCreateViewHolder and onBindViewHolder agree on which layout a position
 * gets. Thumbnails load through Glide bound to the fragment, so the loads follow the fragment's
 * lifecycle.
 */
package recommendui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.Item
import com.bralerix.data.model.LoadingViewItem
import com.bralerix.data.model.WallpaperItem
import com.bumptech.glide.Glide
import com.ikeyboard.theme.pink.love.R
import network.ServerJson

/** The wallpaper grid: thumbnails, and a loading footer. */
class WallpaperAdapter(private val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<Item>()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] is LoadingViewItem) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 1) R.layout.item_recommend_loading else R.layout.item_recommend_wallpaper
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Once its item reports the end, the loading row is hidden and takes no space. Any other
        // item type binds nothing.
        when (val item = items[position]) {
            is LoadingViewItem -> holder.itemView.visibility = if (item.isEnd) View.GONE else View.VISIBLE
            is WallpaperItem -> {
                // The wallpaper layout's root must be an ImageView, or this cast throws.
                val image = holder.itemView as ImageView
                image.contentDescription = item.wallpaper.title
                Glide.with(fragment).load(ServerJson.url(item.wallpaper.thumbUrl)).into(image)
            }
        }
    }
}
