/*
 * Lets hosted parts request the prompt and read the current tab.
 */
package callback

/** What the home screen offers the parts it hosts. */
interface MainCallbacks {
    fun onReadyPrompt()
    fun getCurrentTab(): Int
}
