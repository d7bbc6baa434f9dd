/*
 * Reads and writes ints in the default preferences, treating a null context as absent: reads give
 * 0 and writes do nothing.
 */
package prefs

import android.content.Context
import android.preference.PreferenceManager
import java.util.Locale

/** Values kept in the app's default preferences. */
object PrefUtils {
    fun getInt(context: Context?, key: String): Int =
        context?.let { PreferenceManager.getDefaultSharedPreferences(it).getInt(key, 0) } ?: 0

    fun putInt(context: Context?, value: Int, key: String) {
        context ?: return
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply()
    }

    /** The user's country: the SIM's, else the locale's. */
    fun currentCountry(context: Context): String {
        // Without a SIM the code is empty, and a missing service gives null; both fall back to the
        // default locale's country. The SIM code is lower-case and the locale's is upper-case, as
        // in "kr" and "KR".
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? android.telephony.TelephonyManager
        return telephony?.simCountryIso?.takeIf { it.isNotEmpty() } ?: Locale.getDefault().country
    }
}
