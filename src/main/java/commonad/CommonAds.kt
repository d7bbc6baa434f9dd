package commonad

import android.app.Activity
import app.ads.AdLoader
import app.ads.InterstitialAdLoader

/** Placements shared by several pages. */
object CommonNativeAd : AdLoader("common_na") {
    fun preload(activity: Activity) = load(activity)
}

object CommonInterstitialAd : InterstitialAdLoader("common_i") {
    fun preload(activity: Activity) = load(activity)
}

object CommonBannerAd : AdLoader("common_ba") {
    fun preload(activity: Activity) = load(activity)
}
