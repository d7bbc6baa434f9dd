/*
 * A holder for one time row that only keeps its binding; create inflates that binding from the
 * parent's context.
 */
package popup

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemAutoWallTimeBinding

class SpecificTimeViewHolder(val binding: ItemAutoWallTimeBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup) =
            SpecificTimeViewHolder(ItemAutoWallTimeBinding.inflate(LayoutInflater.from(parent.context), parent))
    }
}
