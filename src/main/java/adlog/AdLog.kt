/*
 * Wraps android.util.Log behind lambdas, so a message string is built only when its line is
 * written.
 */
package adlog

import android.util.Log

/** Info and error lines of the ad stack are always written; [enabled] switches on the verbose ones. */
object AdLog {
    @Volatile
    var enabled = false
    var tag = "AdPack"

    fun i(message: () -> String) {
        Log.i(tag, message())
    }

    fun e(message: () -> String) {
        Log.e(tag, message())
    }

    /**
     * Levels from WARN up always print. Lower levels print only while enabled, and otherwise their
     * lambda never runs; for example, Log.DEBUG with enabled false writes nothing.
     */
    fun log(level: Int, message: () -> String) {
        if (enabled || level >= Log.WARN) Log.println(level, tag, message())
    }
}
