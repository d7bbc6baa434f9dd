package tracking

import com.bralerix.plugin.track.TrackSpec

object TrackUtils {
    /** The event extras [spec] carries. */
    @JvmStatic
    fun toExtras(spec: TrackSpec): Map<String, String> = hk.TrackUtils.toParams(spec)
}
