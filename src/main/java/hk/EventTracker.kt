/*
 * Writes one info line per event, for example "[1] home/show {key=v}".
 */
package hk

import android.util.Log

/** Reports an analytics event; here the report goes to the log. */
object EventTracker {
    fun track(level: Int, page: String, event: String, params: Map<String, String>) {
        Log.i("EventTracker", "[$level] $page/$event $params")
    }
}
