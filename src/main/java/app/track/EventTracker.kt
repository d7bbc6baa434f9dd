/*
 * Forwards DIY page events to hk.EventTracker, turning the spec into parameters; the two methods
 * differ only in the first argument, 1 or 0.
 */
package app.track

import com.bralerix.plugin.track.TrackSpec

/** Reports events of the DIY pages; reportEvent at once, logEvent with the batch. */
object EventTracker {
    fun reportEvent(page: String, action: String, spec: TrackSpec) = hk.EventTracker.track(1, page, action, hk.TrackUtils.toParams(spec))

    fun logEvent(page: String, action: String, spec: TrackSpec) = hk.EventTracker.track(0, page, action, hk.TrackUtils.toParams(spec))
}
