/*
 * Seven callbacks, taking a child item, a group or a flag; onClickAll accepts a null item, and the
 * others need a non-null argument.
 */
package popup

import com.bralerix.selledor.data.SelleDorChildItem
import model.AutoWallGroup

/** Clicks in the auto-wallpaper select sheet's rows. */
interface PopupEventHandler {
    fun onUnlockClick(item: SelleDorChildItem, type: String)
    fun onItemUnselect(item: SelleDorChildItem)
    fun onItemSelect(item: SelleDorChildItem)
    fun onExpandChange(expend: Boolean)
    fun onClickAdd(group: AutoWallGroup)
    fun onClickAll(item: SelleDorChildItem?)
    fun onClickItem(item: SelleDorChildItem)
}
