/*
 * A fun interface, so a Kotlin lambda can serve as listener.
 */
package choice

fun interface ChoiceListener {
    fun onChoice(yes: Boolean)
}
