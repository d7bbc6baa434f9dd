/*
 * Function object whose invoke always returns true.
 */
package app.tasks

object TrueProvider : () -> Boolean {
    override fun invoke(): Boolean = true
}
