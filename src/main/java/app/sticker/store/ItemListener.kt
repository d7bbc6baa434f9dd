/*
 * Two callbacks, one fired per item added and one per item removed.
 */
package app.sticker.store

import com.bralerix.data.model.Item

interface ItemListener {
    fun onItemAdded(item: Item)
    fun onItemRemoved(item: Item)
}
