/*
 * Logs "save_click" on "diy_theme_page" with the spec argument, after first passing the trackSpec
 * held from construction to TrackManager.fillTrackSpec.
 */
package app.torrazo.track

import app.track.EventTracker
import com.bralerix.plugin.track.TrackSpec

class SaveClickTrack(
    val trackSpec: TrackSpec
) : (TrackSpec) -> Unit {

    override fun invoke(spec: TrackSpec) {
        TrackManager.fillTrackSpec(trackSpec)
        EventTracker.logEvent(
            "diy_theme_page",
            "save_click",
            spec
        )
    }
}
