/*
 * Shows AI picture feature entries as cells with a title and a preview image, and hands clicks to
 * a FeatureChildClickListener built on each bind. Holders get the onItemClick value current at
 * creation time.
 */
package app.diy.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ikeyboard.theme.pink.love.R
import com.bralerix.data.ai.data.AiPicToPicFeatureItem
import databinding.ItemDiyBgAiChildBinding
import viewholder.FeatureChildClickListener
import viewholder.FeatureChildViewHolder

class FeatureChildAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changes made from outside are not reported by this class, so whoever edits the list must
     * notify the adapter.
     */
    val items: ArrayList<AiPicToPicFeatureItem> = arrayListOf()
    var onItemClick: ((AiPicToPicFeatureItem) -> Unit)? = null
    override fun getItemCount(): Int = items.size
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return FeatureChildViewHolder(
            ItemDiyBgAiChildBinding.inflate(inflater, parent, false),
            onItemClick
        )

    }


    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = items.getOrNull(position)
        // Out-of-range positions and holders of other types are skipped without binding.
        if (holder !is FeatureChildViewHolder || item == null) return
        holder.binding.tvTitle.text = item.featureDesc
        Glide.with(holder.binding.ivPreview)
            .load(item.featureImage)
            .x(R.color.diy_ai_holder_color)
            .into(holder.binding.ivPreview)

        // Rebuilt on each bind so a recycled holder's click reaches its current item.
        holder.binding.root.setOnClickListener(
            FeatureChildClickListener(
                holder,
                item,
                0
            )
        )

    }


}
