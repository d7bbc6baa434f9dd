/*
 * Logs a caught error, with its stack trace, at error level.
 */
package helper

import android.util.Log

/** Reports a caught error to the log. */
object ErrorReporter {
    @JvmStatic fun report(error: Throwable) {
        Log.e("ErrorReporter", error.message, error)
    }
}
