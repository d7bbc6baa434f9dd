/*
 * Reports the "apply" event on "diy_theme_page" with the spec argument, after first passing the
 * trackSpec held from construction to TrackManager.fillTrackSpec.
 */
package app.torrazo.track

import app.track.EventTracker
import com.bralerix.plugin.track.TrackSpec

class ApplyThemeTrack(
    val trackSpec: TrackSpec
) : (TrackSpec) -> Unit {

    override fun invoke(spec: TrackSpec) {
        TrackManager.fillTrackSpec(trackSpec)
        EventTracker.reportEvent(
            "diy_theme_page",
            "apply",
            spec
        )
    }
}
