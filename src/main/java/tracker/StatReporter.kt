/*
 * Both reporters hand events to hk.EventTracker.track. report converts a TrackSpec through
 * StatParams and always uses level 1, while reportEvent lets the caller choose the level and
 * parameters.
 */
package tracker

import com.bralerix.plugin.track.TrackSpec
import hk.EventTracker
import hk.TrackUtils

object StatParams {
    fun build(spec: TrackSpec): Map<String, String> = TrackUtils.toParams(spec)
}

object StatReporter {
    fun reportEvent(level: Int, page: String, event: String, params: Map<String, String>) {
        EventTracker.track(level, page, event, params)
    }

    fun report(page: String, event: String, spec: TrackSpec) {
        reportEvent(1, page, event, StatParams.build(spec))
    }
}
