/*
 * Routes a tap on one wallpaper cell to the holder's handler. The handler is read at click time,
 * and a null handler makes the tap do nothing. The lock check runs first, so a locked item always
 * asks for its unlock, even when it is already selected.
 */
package viewholder

import android.view.View
import com.bralerix.data.model.wallpaper.isLocked
import com.bralerix.selledor.data.SelleDorChildItem

/** A tap on an image of the rest row: a locked one asks for its unlock, another is selected or unselected. */
class WallpaperClickListener(private val holder: AutoWallAllViewHolder, private val item: SelleDorChildItem) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val handler = holder.handler ?: return
        when {
            isLocked(item) -> handler.onUnlockClick(item, "list")
            item.isSelect -> handler.onItemUnselect(item)
            else -> handler.onItemSelect(item)
        }
    }
}
