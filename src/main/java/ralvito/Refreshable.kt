/*
 * Single-method contract for objects that can be asked to refresh.
 */
package ralvito

interface Refreshable {
    fun refresh()
}
