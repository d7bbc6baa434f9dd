/*
 * Three shared ad loaders, each tied to its own placement key.
 */
package commonad

import app.ads.AdLoader
import app.ads.InterstitialAdLoader

/** Placements shared by several pages. */
object CommonNativeAd : AdLoader("common_na")

object CommonInterstitialAd : InterstitialAdLoader("common_i")

object CommonBannerAd : AdLoader("common_ba")
