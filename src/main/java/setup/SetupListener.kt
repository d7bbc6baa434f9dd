/*
 * Adds, on top of SetupHost, the two navigation actions that the prompt's rows call.
 */
package setup

/**
 * The host activity of the full-screen prompt: row 1 opens the keyboard settings, row 2 the
 * keyboard picker.
 */
interface SetupListener : SetupHost {
    fun gotoWindowSetting()
    fun gotoSetup()
}
