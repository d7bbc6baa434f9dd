/*
 * Holds a style row's binding and its optional click function, which ItemClickListener calls for
 * type 0.
 */
package viewholder

import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.ai.data.AiPicToPicFeatureItem
import databinding.ItemDiyBgAiStyleBinding

class StyleViewHolder(val binding: ItemDiyBgAiStyleBinding, val onItemClick: ((AiPicToPicFeatureItem) -> Unit)?) :
    RecyclerView.ViewHolder(binding.root)
