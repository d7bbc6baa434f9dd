/*
 * Both calls log at debug level; log puts the code in brackets before the message and falls back
 * to the tag "Logger".
 */
package common

import android.util.Log

/** The app's log: an event by its code, and plain text. */
object Logger {
    @JvmStatic fun log(code: Int, tag: String?, message: String) {
        Log.d(tag ?: "Logger", "[$code] $message")
    }

    @JvmStatic fun print(message: String) {
        Log.d("Logger", message)
    }
}
