package app.sticker.store

import items.Item

/**
 * Notified with the affected Item each time one is added or removed.
 */
interface ItemListener {
    fun onItemAdded(item: Item)
    fun onItemRemoved(item: Item)
}
