package hk

import com.bralerix.plugin.track.TrackSpec

object TrackUtils {
    fun toParams(spec: TrackSpec): Map<String, String> =
        mapOf("page_name" to spec.pageName, "type" to spec.type, "title" to spec.title, "key" to spec.key) + spec.extras
}
