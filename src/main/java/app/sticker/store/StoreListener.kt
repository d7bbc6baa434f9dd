/*
 * Takes an ItemListener that will receive item add and remove callbacks.
 */
package app.sticker.store

interface StoreListener {
    fun setListener(listener: ItemListener)
}
