/*
 * Sets a title on its stored trackSpec based on titleType, then reports "unlock_click" on
 * "diy_theme_unlock_page" with the spec argument, overwriting the title on every invocation.
 */
package app.torrazo.track

import app.track.EventTracker
import com.bralerix.plugin.track.TrackSpec

class UnlockTitleTrack(
    val trackSpec: TrackSpec,
    val titleType: Int
) : (TrackSpec) -> Unit {

    override fun invoke(spec: TrackSpec) {
        // The title is chosen by the unlock dialog type
        trackSpec.title = (
            when(titleType) {
                1 -> TrackManager.TITLE_COUPON
                3 -> TrackManager.TITLE_FIRST_UNLOCK
                4 -> TrackManager.TITLE_ONE_YUAN
                else -> TrackManager.TITLE_UNLOCK
            }
        )
        EventTracker.reportEvent(
            "diy_theme_unlock_page",
            "unlock_click",
            spec
        )
    }
}
