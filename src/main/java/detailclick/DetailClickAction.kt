/*
 * Ties one auto-wallpaper item to a click; the clicked view is ignored, and with no callback set
 * on the holder the click does nothing.
 */
package detailclick

import android.view.View
import com.bralerix.selledor.data.SelleDorChildItem
import viewholder.AutoWallDetailViewHolder

/** A click on an auto-wallpaper image hands the image to its holder's callback. */
class DetailClickAction(private val holder: AutoWallDetailViewHolder, private val item: SelleDorChildItem) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.onItemClick?.invoke(item)
    }
}
