package nj

import app.ads.AdLoader
import app.ads.InterstitialAdLoader

/** The interstitial shown on the way from a list into a detail page. */
object PrimaryAdUnit : InterstitialAdLoader("super_detail_enter_i")

/** The native ads put into list rows. */
object SecondaryAdUnit : AdLoader("super_feed_na")
