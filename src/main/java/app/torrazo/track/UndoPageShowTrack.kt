/*
 * Stateless singleton that logs "show" on "diy_theme_undo_page" with whatever spec it is invoked
 * with.
 */
package app.torrazo.track

import app.track.EventTracker
import com.bralerix.plugin.track.TrackSpec

object UndoPageShowTrack : (TrackSpec) -> Unit {

    override fun invoke(spec: TrackSpec) {
        EventTracker.logEvent(
            "diy_theme_undo_page",
            "show",
            spec
        )
    }
}
