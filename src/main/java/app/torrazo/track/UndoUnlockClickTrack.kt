/*
 * Stateless singleton that logs "unlock_click" on "diy_theme_undo_page" with the spec passed to
 * each invocation.
 */
package app.torrazo.track

import app.track.EventTracker
import com.bralerix.plugin.track.TrackSpec

object UndoUnlockClickTrack : (TrackSpec) -> Unit {

    override fun invoke(spec: TrackSpec) {
        EventTracker.logEvent(
            "diy_theme_undo_page",
            "unlock_click",
            spec
        )
    }
}
