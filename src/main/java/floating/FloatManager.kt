/*
 * Reads and writes "float_mode" in the settings preferences, with false as the default. Writes use
 * apply, so they finish in the background. There is one instance, reached through getInstance.
 */
package floating

import settings.SettingsPrefs

/** The floating keyboard mode, saved with the keyboard settings. */
class FloatManager private constructor() {
    fun isFloatMode() = SettingsPrefs.prefs().getBoolean("float_mode", false)

    fun setFloatMode(float: Boolean) = SettingsPrefs.prefs().edit().putBoolean("float_mode", float).apply()

    companion object {
        private val instance = FloatManager()

        @JvmStatic fun getInstance() = instance
    }
}
