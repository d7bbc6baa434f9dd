/*
 * Builds specs from intents and parameters from specs, and accepts absent input at each step.
 */
package tracking

import android.content.Intent
import com.bralerix.plugin.track.TrackSpec

/** Copies [source]'s page name and extras into [target]. */
fun copyTo(target: TrackSpec, source: TrackSpec?) {
    source ?: return
    target.pageName = source.pageName
    target.extras.putAll(source.extras)
}

object TrackSpecs {
    /** A spec carrying the page's "track_spec" extra, if the intent has one. */
    fun createSpec(intent: Intent) = TrackSpec().also { copyTo(it, intent.getParcelableExtra("track_spec")) }

    /**
     * A null spec gives an empty map instead of failing.
     */
    fun buildParams(spec: TrackSpec?): Map<String, String> = spec?.let(hk.TrackUtils::toParams) ?: emptyMap()
}
