/*
 * Implemented by screens that react to a row tap, which receive only the position and no item.
 */
package am

/** Told the adapter position of a tapped row. */
interface ItemClickListener {
    fun onItemClick(position: Int)
}
