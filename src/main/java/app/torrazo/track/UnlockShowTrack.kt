/*
 * Stateless singleton that reports "show" on "diy_theme_unlock_page" through reportEvent with the
 * spec it receives.
 */
package app.torrazo.track

import app.track.EventTracker
import com.bralerix.plugin.track.TrackSpec

object UnlockShowTrack : (TrackSpec) -> Unit {

    override fun invoke(spec: TrackSpec) {
        EventTracker.reportEvent(
            "diy_theme_unlock_page",
            "show",
            spec
        )
    }
}
