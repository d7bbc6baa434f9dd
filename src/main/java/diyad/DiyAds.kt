package diyad

import android.app.Activity
import android.view.ViewGroup
import app.ads.AdLoader
import app.ads.InterstitialAdLoader
import app.ads.RewardAdLoader

/** The DIY editor's ad placements. */
object DiyBannerAd : AdLoader("diy_ba") {
    fun preload(activity: Activity) = load(activity)
    fun attach(container: ViewGroup, activity: Activity) = loadAd(this, container, activity, false)
}

object DiyNativeAd : AdLoader("diy_na") {
    fun preload(activity: Activity) = load(activity)
}

object DiyResultNativeAd : AdLoader("diy_result_na") {
    fun preload(activity: Activity) = load(activity)
}

object DiyUnlockAd : InterstitialAdLoader("diy_unlock_i") {
    fun preload(activity: Activity) = load(activity)
}

object DiyEnterAd : InterstitialAdLoader("diy_enter_i") {
    fun preload(activity: Activity) = load(activity)
}

object DiyExitAd : InterstitialAdLoader("diy_exit_i") {
    fun preload(activity: Activity) = load(activity)
}

object DiyRewardAd : RewardAdLoader("diy_unlock_rw") {
    fun preload(activity: Activity) = load(activity)
}
