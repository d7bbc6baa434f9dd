/*
 * Fills track specs and reports events. The lock wording and the parameter conversion come from
 * hk.TrackUtils, and sending goes to hk.EventTracker or this package's EventTracker.
 */
package tracking

import android.content.Intent
import com.bralerix.plugin.track.TrackSpec
import com.zalrara.kikaguide.moduleBussiness.Lock

/** Fills a page's track spec and turns it into the parameters of a report. */
object TrackUtils {
    /** How the tracked resource unlocks: its unlock type and unlock list. */
    @JvmStatic
    fun putLock(spec: TrackSpec, lock: Lock?) {
        spec.setUnlockType(hk.TrackUtils.getUnlockType(lock))
        // Both values come from the same lock, which may be null.
        spec.setUnlockList(hk.TrackUtils.getUnlockList(lock))
    }

    /** The source the page was opened from (the intent's "key_source"), when there is one. */
    @JvmStatic
    fun putIntentParams(spec: TrackSpec, intent: Intent) {
        // The value is stored in the spec as source, not under the intent's key name. Without one
        // the spec is left as it is.
        intent.getStringExtra("key_source")?.let { spec.putExtra("source", it) }
    }

    @JvmStatic
    fun toExtras(spec: TrackSpec): Map<String, String> = hk.TrackUtils.toParams(spec)

    fun reportEvent(level: Int, page: String, event: String, params: Map<String, String>) =
        hk.EventTracker.track(level, page, event, params)

    fun reportSpecEvent(page: String, event: String, spec: TrackSpec) = EventTracker.track(page, event, spec)
}
