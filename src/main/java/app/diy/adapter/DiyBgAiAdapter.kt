/*
 * Binds AI background items to cells that show a preview image and, by the item's status, a
 * generating, failed, selected or ready overlay plus an optional loading layer. Holders are
 * created with the current onItemClick, and each bind attaches a DiyBgAiClickListener for the
 * item.
 */
package app.diy.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ikeyboard.theme.pink.love.R
import com.quaberia.diy.theme.ai.data.DiyBgAiItem
import databinding.ItemDiyBgAiGeneratedChildBinding
import util.gone
import viewholder.DiyBgAiClickListener
import viewholder.DiyBgAiViewHolder

class DiyBgAiAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: ArrayList<DiyBgAiItem> = arrayListOf()

    /**
     * Read only when a holder is created, so holders made before it is set keep the old value.
     */
    var onItemClick: ((DiyBgAiItem) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return DiyBgAiViewHolder(
            ItemDiyBgAiGeneratedChildBinding.inflate(inflater, parent, false),
            onItemClick
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        if (holder !is DiyBgAiViewHolder || item == null) return
        val binding = holder.binding
        // Recycled cells keep the previous item's overlays, so all are hidden first; a status
        // other than 1, 2 or 3 leaves them all hidden.
        binding.ivSelected.gone()
        binding.bgSelected.gone()
        binding.flGenerating.gone()
        binding.flFailed.gone()
        binding.tvReady.gone()
        binding.flLoading.gone()
        // With no target URL yet, null or empty, the original image is shown instead.
        if (item.targetOnlineUrl.isNullOrEmpty()) {
            Glide.with(binding.ivPreview)
                .load(item.originalUrl)
                .D(true)
                .f(f1.l_2.b)
                .into(binding.ivPreview)
        } else {
            Glide.with(binding.ivPreview)
                .load(item.targetOnlineUrl)
                .x(R.color.diy_ai_holder_color)
                .into(binding.ivPreview)
        }
        // 1: generating, 2: generated, 3: failed
        when (item.status) {
            1 -> {
                binding.flGenerating.isVisible = true
            }

            2 -> {
                // A selected item shows both selection marks; otherwise the ready label appears
                // only if isSelected is also false.
                if (item.isSelect) {
                    binding.ivSelected.isVisible = true
                    binding.bgSelected.isVisible = true
                } else {
                    if (!item.isSelected) {
                        binding.tvReady.isVisible = true
                    }
                }
                binding.flLoading.isVisible = item.hasLoading
            }

            3 -> {
                binding.flFailed.isVisible = true
            }
        }
        binding.root.setOnClickListener(DiyBgAiClickListener(holder, item, 0))
    }
}
