/*
 * Params gathers values in insertion order through chained put calls, and track logs the event
 * name with that map.
 */
package analytics

import android.util.Log

/** Event tracking. The analytics backend cannot be had here, so events go to the log under the tag "Analytics". */
object Analytics {
    class Params {
        val values = LinkedHashMap<String, String>()

        fun put(key: String, value: String): Params {
            // A repeated key overwrites its value but keeps its first position in the map.
            values[key] = value
            return this
        }
    }

    fun track(event: String, params: Params) {
        Log.i("Analytics", "$event ${params.values}")
    }
}
