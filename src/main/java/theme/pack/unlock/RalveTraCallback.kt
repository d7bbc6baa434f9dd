/*
 * Single-method callback; each implementer supplies what happens on findMore.
 */
package theme.pack.unlock

interface RalveTraCallback {
    fun findMore()
}
