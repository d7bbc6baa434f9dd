/*
 * Holds a random identifier and builds a User-Agent string from it plus the current locale, SDK
 * level and screen density. The identifier is made once when the object initialises, so every call
 * in one process sees the same value.
 */
package app.net.interceptor

import android.content.res.Resources
import android.os.Build
import java.util.Locale
import java.util.UUID

object ClientInfo {

    /**
     * 32 hex characters: a random UUID with its dashes removed.
     */
    private val UUID_STR: String = UUID.randomUUID().toString().replace("-", "")

    fun buildUserAgent(): String {
        val locale = Locale.getDefault()
        val country = locale.country
        val language = locale.language
        // Locale.US keeps the number formatting fixed whatever the device locale is, while country
        // and language are read again on each call.
        return String.format(
            Locale.US,
            /* format = */ "%s/%s (%s/%s) Country/%s Language/%s System/android Version/%s Screen/%s",
            "com.ikeyboard.theme.pink.love",
            "254",
            UUID_STR,
            "YOUR_APP_KEY",
            country,
            language,
            Build.VERSION.SDK_INT.toString(),
            Resources.getSystem().displayMetrics.densityDpi
        )
    }

    val deviceId: String
        get() = UUID_STR;
}
