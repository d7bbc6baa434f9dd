/*
 * Something whose contents can be reloaded on demand.
 */
package renvatro

interface Refreshable {
    fun refresh()
}
