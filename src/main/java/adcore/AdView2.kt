/*
 * Ties a shown ad view to its oid and ad unit, so owners can refresh it or destroy it.
 */
package adcore

import android.view.View
import cache.DestroyableAdView
import com.kk.adpack.config.AdUnit

/** An ad view of [adUnit] shown in a container; [refresh] loads a new ad into it. */
abstract class AdView2(val oid: String, val adUnit: AdUnit, val view: View) : DestroyableAdView {
    abstract fun refresh()
}
