/*
 * Any type other than 0, or a holder without a callback, makes the click do nothing.
 */
package viewholder

import android.view.View
import com.bralerix.data.ai.data.AiPicToPicFeatureItem

/** A row's click; type 0: a style card, handed to its holder's callback. */
class ItemClickListener(private val holder: StyleViewHolder, private val item: AiPicToPicFeatureItem, private val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (type == 0) holder.onItemClick?.invoke(item)
    }
}
