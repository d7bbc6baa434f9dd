/*
 * Stateless singleton that reports "save_click" on "diy_theme_unlock_page" through
 * EventTracker.reportEvent with the spec it receives.
 */
package app.torrazo.track

import app.track.EventTracker
import com.bralerix.plugin.track.TrackSpec

object UnlockSaveClickTrack : (TrackSpec) -> Unit {

    override fun invoke(spec: TrackSpec) {
        EventTracker.reportEvent(
            "diy_theme_unlock_page",
            "save_click",
            spec
        )
    }
}
