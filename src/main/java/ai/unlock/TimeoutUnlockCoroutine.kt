/*
 * Waits the reward video timeout, then, only if the network is available, clears rewardPending and
 * starts the unlock flow with a timeout-tagged track spec.
 */
package ai.unlock

import app.torrazo.track.TrackManager
import com.bralerix.plugin.track.TrackSpec
import kotlinx.coroutines.delay
import app.support2.isNetworkAvailable
import dornetec.UnlockRewardEvent
import rewardvideo.RewardVideoManager
import appstartup.AppContextHolder

internal suspend fun AiUnlockDialogFragment.timeoutUnlock() {
    // 等待激励视频超时
    val timeout = RewardVideoManager.timeoutMillis
    delay(timeout)
    if (isNetworkAvailable(AppContextHolder.getInstance().context)) {
        rewardPending = false
        val trackSpec = TrackSpec().apply {
            putExtra("page_name", TrackManager.PAGE_NAME)
            putExtra("enter_type", "reward_video_timeout")
            putExtra("oid", UnlockRewardEvent.oid)
        }
        // requireActivity throws if the fragment is detached when the delay ends.
        RewardVideoManager.startUnlock(requireActivity(), trackSpec)
    }
}
