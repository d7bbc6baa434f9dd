/*
 * Extension on AiUnlockAgainDialogFragment that, after a suspending call given the reward video
 * timeout, restarts the unlock reward video if the network is up, and tags its tracking spec as a
 * timeout entry.
 */
package ai.unlock

import ads.RewardAdSlots
import app.torrazo.track.TrackManager
import appstartup.AppContextHolder
import app.support2.AppHelper
import com.bralerix.plugin.track.TrackSpec
import gs.b0_2
import rewardvideo.RewardVideoManager

private suspend fun AiUnlockAgainDialogFragment.timeoutAction() {
    b0_2.B(RewardVideoManager.timeoutMillis())
    val context = AppContextHolder.getInstance().getContext()
    // When offline nothing is started and isPurchasing keeps its current value.
    if (AppHelper.isNetworkAvailable(context)) {
        isPurchasing = false
        RewardVideoManager.startRewardVideo(
            requireActivity(), resultLauncher,
            TrackSpec().apply {
                putExtra("page_name", TrackManager.pageName)
                putExtra("enter_type", "reward_video_timeout")
                putExtra("oid", RewardAdSlots.unlockReward.oid)
            }
        )
    }
}
