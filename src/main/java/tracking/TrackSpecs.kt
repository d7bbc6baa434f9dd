package tracking

import com.bralerix.plugin.track.TrackSpec

/** Copies [source]'s page name and extras into [target]. */
fun copyTo(target: TrackSpec, source: TrackSpec?) {
    source ?: return
    target.pageName = source.pageName
    target.extras.putAll(source.extras)
}
