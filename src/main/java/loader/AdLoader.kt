/*
 * Base for loaders that each hold an id, one ad unit and a listener; each subclass implements load
 * with an activity.
 */
package loader

import android.app.Activity
import app.ads.log.AdUnitEventListener
import com.kk.adpack.config.AdUnit

/** Loads one ad of [adUnit] and reports it to [listener]. */
abstract class AdLoader(val oid: String, val adUnit: AdUnit, val listener: AdUnitEventListener) {
    abstract fun load(activity: Activity)
}
