/*
 * Holds a horizontal list fed by one UnfoldItemAdapter made per holder, and loads single
 * thumbnails with Glide; create inflates the row from the parent's context.
 */
package popup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.selledor.data.SelleDorChildItem
import com.bumptech.glide.Glide
import databinding.ItemAutoWallPopSelectedBinding
import selledor.list.UnfoldItemAdapter

/** The selected row: a summary of up to three thumbnails, or (unfolded) the full list. */
class SelectedViewHolder(val binding: ItemAutoWallPopSelectedBinding, val handler: PopupEventHandler?) :
    RecyclerView.ViewHolder(binding.root) {
    val unfoldAdapter = UnfoldItemAdapter()

    init {
        binding.rvSelected.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        binding.rvSelected.adapter = unfoldAdapter
    }

    /**
     * Shows the view before loading, so a thumbnail hidden for an earlier binding appears again;
     * Glide.with(view) ties the request to the view's host lifecycle, and into(view) cancels any
     * load still pending on that view.
     */
    fun bindThumb(view: ImageView, item: SelleDorChildItem) {
        view.visibility = View.VISIBLE
        Glide.with(view).load(item.url).into(view)
    }

    companion object {
        fun create(parent: ViewGroup, handler: PopupEventHandler?) =
            SelectedViewHolder(ItemAutoWallPopSelectedBinding.inflate(LayoutInflater.from(parent.context), parent), handler)
    }
}
