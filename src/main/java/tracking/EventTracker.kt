/*
 * Both forms hand events to hk.EventTracker.track; the spec form converts the spec and always uses
 * level 1.
 */
package tracking

import com.bralerix.plugin.track.TrackSpec
import hk.TrackUtils

object EventTracker {
    fun track(page: String, event: String, spec: TrackSpec) {
        hk.EventTracker.track(1, page, event, TrackUtils.toParams(spec))
    }

    @JvmStatic
    fun track(level: Int, page: String, event: String, params: Map<String, String>) = hk.EventTracker.track(level, page, event, params)
}
