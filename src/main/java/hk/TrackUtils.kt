package hk

import android.content.Context
import com.bralerix.plugin.track.TrackSpec
import pg.Tracking

object TrackUtils {
    fun createParams(context: Context): Tracking.TrackParams = Tracking.TrackParams()

    fun toParams(spec: TrackSpec): Map<String, String> =
        mapOf("page_name" to spec.pageName, "type" to spec.type, "title" to spec.title, "key" to spec.key) + spec.extras
}
