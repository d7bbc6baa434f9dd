/*
 * Groups extra ad placements; Store is the "super_detail_enter_i" interstitial loader.
 */
package extraads

import app.ads.InterstitialAdLoader

/** Interstitials preloaded by pages for their way into a detail page. */
object ExtraAdUnits {
    object Store : InterstitialAdLoader("super_detail_enter_i")
}
