package track

import android.os.Bundle
import com.bralerix.plugin.track.TrackSpec

object TrackUtils {
    fun buildParams(spec: TrackSpec): Bundle = Bundle().apply {
        putString("page", spec.pageName)
        spec.extras.forEach { (name, value) -> putString(name, value) }
    }
}
