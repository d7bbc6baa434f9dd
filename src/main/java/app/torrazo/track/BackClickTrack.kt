/*
 * Stateless singleton that logs "back_click" on "diy_theme_page" with whatever spec it is invoked
 * with.
 */
package app.torrazo.track

import app.track.EventTracker
import com.bralerix.plugin.track.TrackSpec

object BackClickTrack : (TrackSpec) -> Unit {

    override fun invoke(spec: TrackSpec) {
        EventTracker.logEvent(
            "diy_theme_page",
            "back_click",
            spec
        )
    }
}
