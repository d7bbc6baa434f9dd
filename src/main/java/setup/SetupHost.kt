/*
 * Callback that an activity implements so the setup sheet can ask it to refresh.
 */
package setup

interface SetupHost {
    fun refreshSetup()
}
