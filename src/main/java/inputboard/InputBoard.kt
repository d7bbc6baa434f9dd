/*
 * Reads the split flag from the settings service when the board is built and again on each
 * loadLayout. One-hand mode starts from the saved setting, but enterOneHand and exitOneHand change
 * only this field.
 */
package inputboard

import service.ServiceKey
import service.ServiceRegistry
import settings.SettingsPrefs

/** The typing board: its layout follows the split setting; one-hand is entered and left on it. */
class InputBoard {
    var split = false
        private set
    var oneHand = SettingsPrefs.isOneHandMode()
        private set

    init {
        loadLayout()
    }

    fun loadLayout() {
        split = (ServiceRegistry.get(ServiceKey.SERVICE_SETTING) as SettingsPrefs).isSplitMode()
    }

    fun enterOneHand() {
        oneHand = true
    }

    fun exitOneHand() {
        oneHand = false
    }
}
