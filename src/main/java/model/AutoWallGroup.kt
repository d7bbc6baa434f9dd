/*
 * Holds one row's children and whether they are the selected ones; collapsed is mutable and starts
 * false.
 */
package model

import com.bralerix.selledor.data.SelleDorChildItem

/** A row of the select sheet: the selected images (isSelected) or the rest; a collapsed selected row shows a summary. */
class AutoWallGroup(val children: List<SelleDorChildItem>, val isSelected: Boolean) {
    var collapsed = false
}
