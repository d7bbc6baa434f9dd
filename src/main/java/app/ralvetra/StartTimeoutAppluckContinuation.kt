/*
 * After the reward-video timeout delay, starts the reward video from the detail activity if the
 * network is available, tagging it as a timeout entry. It then closes the loading view and any
 * visible reward dialog.
 */
package app.ralvetra

import appstartup.AppContextHolder
import com.bralerix.plugin.track.TrackSpec
import com.bralerix.ui.themes.group.detail.RalveTraDetailActivity
import kotlinx.coroutines.delay
import reward.RewardVideoManager
import dornetec.UnlockRewardEvent
import app.support2.AppHelper

suspend fun RalveTraDetailActivity.startTimeoutAppluck() {
    delay(RewardVideoManager.getTimeoutDelay())
    // Without a network nothing happens, so waitingReward, the loading view and the dialog stay as
    // they are.
    if (AppHelper.isNetworkAvailable(AppContextHolder.getInstance().context)) {
        getViewModel().waitingReward = false
        RewardVideoManager.startRewardVideo(
            activity = this,
            launcher = rewardVideoLauncher,
            sourceTrackSpec = TrackSpec().apply {
                putExtra("page_name", intent.getStringExtra("page_name") ?: "")
                putExtra("enter_type", "reward_video_timeout")
                putExtra("oid", UnlockRewardEvent.oid)
            }
        )
        dismissLoading()
        if (rewardDialog.isVisible) {
            dismissRewardDialog()
        }
    }
}
