/*
 * Lets an implementer react when the unlock panel is hidden.
 */
package app.ralvetra

interface UnlockActivityCallback {
    fun onUnlockPanelHidden()
}
