/*
 * Stateless singleton that logs "stay_click" on "diy_theme_page" with whatever spec it is invoked
 * with.
 */
package app.torrazo.track

import app.track.EventTracker
import com.bralerix.plugin.track.TrackSpec

object StayClickTrack : (TrackSpec) -> Unit {

    override fun invoke(spec: TrackSpec) {
        EventTracker.logEvent(
            "diy_theme_page",
            "stay_click",
            spec
        )
    }
}
