/*
 * Holds the font that the page sets and derives the page's track spec from the launching intent.
 */
package coolfontdetail

import android.content.Intent
import androidx.lifecycle.ViewModel
import com.bralerix.plugin.track.TrackSpec
import com.bralerix.zallerio.model.ZalleRioResouce

/** The cool-font page's font and the track spec of its clicks. */
class ZalleRioDetailViewModel : ViewModel() {
    @JvmField var resource: ZalleRioResouce? = null

    /** The spec of this font's detail page, continuing the one the opener passed as "track_spec". */
    fun buildTrackSpec(intent: Intent): TrackSpec =
        (intent.getParcelableExtra<TrackSpec>("track_spec") ?: TrackSpec()).apply {
            // Whether the spec came from the opener or is new, these four values replace its own;
            // with no resource set, title and key become empty strings.
            pageName = "rs_detail_page"
            type = "cool_font"
            title = resource?.name.orEmpty()
            key = resource?.id.orEmpty()
        }
}
