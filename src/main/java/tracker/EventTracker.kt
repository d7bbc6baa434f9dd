/*
 * Sends a page event at level 1, with the spec converted by hk.TrackUtils.toParams.
 */
package tracker

import com.bralerix.plugin.track.TrackSpec

object EventTracker {
    fun report(page: String, action: String, spec: TrackSpec) = hk.EventTracker.track(1, page, action, hk.TrackUtils.toParams(spec))
}
