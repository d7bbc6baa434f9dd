package app.selledor.local

import app.support2.AppHelper
import appstartup.AppContextHolder
import com.bralerix.selledor.AutoTalteLixActivity
import com.bralerix.plugin.track.TrackSpec
import page.PageNameUtils
import reward.RewardVideoManager
import track.TrackIds
import view.ViewUtils

/**
 * After the reward-video timeout elapses, clears the activity's loading flag and shows the reward
 * video, but only if the network is available.
 */
internal suspend fun AutoTalteLixActivity.timeoutAppluck() {
    ViewUtils.delay(RewardVideoManager.timeoutMillis())
    // With no network, the function returns leaving rewardVideoLoading and the screen unchanged.
    if (AppHelper.isNetworkAvailable(AppContextHolder.instance.context)) {
        rewardVideoLoading = false
        // The tracking extras mark this display as triggered by the timeout rather than a user
        // tap.
        val trackSpec = TrackSpec().apply {
            putExtra("page_name", PageNameUtils.getPageName(intent))
            putExtra("enter_type", "reward_video_timeout")
            putExtra("oid", TrackIds.detailDownloadButtonOid)
        }
        RewardVideoManager.showRewardVideo(this@timeoutAppluck, rewardLauncher, trackSpec)
    }
}
