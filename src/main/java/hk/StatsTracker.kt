/*
 * Forwards a page event at level 1, with the params' values as its map.
 */
package hk

import pg.Tracking

/** Reports a page's statistics event. */
object StatsTracker {
    @JvmStatic
    fun report(page: String, event: String, params: Tracking.TrackParams) = EventTracker.track(1, page, event, params.values)
}
