/*
 * putSpec and fromIntent are the two halves of the hand-over; copySpec copies a spec field by
 * field.
 */
package tracker

import android.content.Intent
import com.bralerix.plugin.track.TrackSpec

/** A page's TrackSpec travels in its intent as the "track_spec" extra. */
object TrackUtils {
    fun fromIntent(intent: Intent?): TrackSpec? = intent?.getParcelableExtra("track_spec")

    fun putSpec(intent: Intent, spec: TrackSpec?) {
        if (spec != null) intent.putExtra("track_spec", spec)
    }

    fun copySpec(target: TrackSpec, source: TrackSpec) {
        target.pageName = source.pageName
        target.type = source.type
        target.title = source.title
        target.key = source.key
        // Extras are merged, not replaced, so target keys missing from the source survive.
        target.extras.putAll(source.extras)
    }
}
