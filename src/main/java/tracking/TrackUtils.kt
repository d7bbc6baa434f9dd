package tracking

import com.bralerix.plugin.track.TrackSpec

object TrackUtils {
    fun reportEvent(level: Int, page: String, event: String, params: Map<String, String>) =
        hk.EventTracker.track(level, page, event, params)

    fun reportSpecEvent(page: String, event: String, spec: TrackSpec) = EventTracker.track(page, event, spec)
}
