/*
 * Reads and writes keyboard settings in one private SharedPreferences file, looked up through the
 * app context on every call rather than held. Split mode and the sound switch are instance
 * methods. One-hand mode and the sound name sit in the companion with @JvmStatic, so Java can call
 * them without an instance. Every write uses apply, which saves to disk in the background.
 */
package settings

import android.content.SharedPreferences
import appstartup.AppContextHolder

/** The keyboard's layout settings, saved in the "keyboard_settings" preferences. */
class SettingsPrefs {
    fun isSplitMode() = prefs().getBoolean("split_mode", false)

    fun setSplitMode(split: Boolean) = prefs().edit().putBoolean("split_mode", split).apply()

    fun setSoundEnabled(enabled: Boolean) = prefs().edit().putBoolean("sound_enabled", enabled).apply()

    companion object {
        @JvmStatic fun prefs(): SharedPreferences =
            AppContextHolder.getInstance().context.getSharedPreferences("keyboard_settings", 0)

        @JvmStatic fun isOneHandMode() = prefs().getBoolean("one_hand_mode", false)

        @JvmStatic fun setOneHandMode(oneHand: Boolean) = prefs().edit().putBoolean("one_hand_mode", oneHand).apply()

        @JvmStatic fun setSoundName(name: String) = prefs().edit().putString("sound_name", name).apply()

        /** Large screens get the wide margin around the selected layout. */
        @JvmStatic fun useLargeMargin() =
            AppContextHolder.getInstance().context.resources.configuration.smallestScreenWidthDp >= 600
    }
}
