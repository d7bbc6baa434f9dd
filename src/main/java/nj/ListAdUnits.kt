package nj

import android.app.Activity
import app.ads.AdLoader
import app.ads.InterstitialAdLoader

/** The interstitial shown on the way from a list into a detail page. */
object PrimaryAdUnit : InterstitialAdLoader("super_detail_enter_i") {
    fun preload(activity: Activity) = load(activity)
}

/** The native ads put into list rows. */
object SecondaryAdUnit : AdLoader("super_feed_na") {
    fun preload(activity: Activity) = load(activity)
}
