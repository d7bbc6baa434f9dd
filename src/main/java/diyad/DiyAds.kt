/*
 * Ad placements of the DIY editor, each a loader singleton named by its placement key. The base
 * class chosen sets the kind: banner, native, interstitial or reward.
 */
package diyad

import android.app.Activity
import android.view.ViewGroup
import app.ads.AdLoader
import app.ads.InterstitialAdLoader
import app.ads.RewardAdLoader

/** The DIY editor's ad placements. */
object DiyBannerAd : AdLoader("diy_ba") {
    /**
     * Loads this banner placement into the container for the given activity.
     */
    fun attach(container: ViewGroup, activity: Activity) = loadAd(this, container, activity, false)
}

object DiyNativeAd : AdLoader("diy_na")

object DiyResultNativeAd : AdLoader("diy_result_na")

object DiyUnlockAd : InterstitialAdLoader("diy_unlock_i")

object DiyEnterAd : InterstitialAdLoader("diy_enter_i")

object DiyExitAd : InterstitialAdLoader("diy_exit_i")

object DiyRewardAd : RewardAdLoader("diy_unlock_rw")
