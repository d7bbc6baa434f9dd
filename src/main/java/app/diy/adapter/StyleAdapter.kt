/*
 * Binds AI picture feature entries into style cells with a caption and a Glide preview, showing a
 * color placeholder until the image arrives. Each bind attaches an ItemClickListener for the
 * holder and item.
 */
package app.diy.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ikeyboard.theme.pink.love.R
import com.bralerix.data.ai.data.AiPicToPicFeatureItem
import databinding.ItemDiyBgAiStyleBinding
import viewholder.ItemClickListener
import viewholder.StyleViewHolder

class StyleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: ArrayList<AiPicToPicFeatureItem> = arrayListOf()
    /**
     * Passed into each holder when it is created, so later changes do not reach holders already
     * made.
     */
    var onItemClick: ((AiPicToPicFeatureItem) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return StyleViewHolder(
            ItemDiyBgAiStyleBinding.inflate(inflater, parent, false),
            onItemClick
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        // Positions past the end or holders of another type are left unbound.
        if (holder !is StyleViewHolder || item == null) return
        holder.binding.tvTitle.text = item.featureDesc

        Glide.with(holder.binding.ivPreview)
            .load(item.featureImage)
            .placeholder(R.color.diy_ai_holder_color)
            .into(holder.binding.ivPreview)

        // Set anew on each bind because holders are reused for other items.
        holder.binding.root.setOnClickListener(
            ItemClickListener(
                holder,
                item,
                0
            )
        )
    }
}
