/*
 * track turns a TrackSpec into a Bundle through TrackUtils.buildParams, then reports it with type
 * 0.
 */
package track

import android.os.Bundle
import android.util.Log
import com.bralerix.plugin.track.TrackSpec

// Reports an analytics event; with no analytics service here, events go to the log.
object EventTracker {
    fun track(category: String, action: String, spec: TrackSpec) = report(0, category, action, TrackUtils.buildParams(spec))

    fun report(type: Int, category: String, action: String, params: Bundle?) {
        // Every value is read as a string, so a parameter stored as another type logs as null.
        Log.i("EventTracker", "$type $category/$action ${params?.let { p -> p.keySet().associateWith { p.getString(it) } }}")
    }
}
