package hk

import android.content.Context
import pg.Tracking

object TrackUtils {
    fun createParams(context: Context): Tracking.TrackParams = Tracking.TrackParams()
}
