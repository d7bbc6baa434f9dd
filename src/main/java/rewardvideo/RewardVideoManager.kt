package rewardvideo

import android.app.Activity
import dornetec.UnlockRewardEvent
import remoteconfig.RemoteConfig

object RewardVideoManager {
    /** How long an unlock waits for its reward video. */
    @Volatile
    var timeoutMillis = 8_000L
    @Volatile
    var prepared = false

    fun refresh(prepared: Boolean) {
        timeoutMillis = RemoteConfig.getString("reward_video_timeout").toLongOrNull() ?: timeoutMillis
        this.prepared = prepared
    }

    /** Loads the unlock reward video unless one is ready. */
    fun prepare(activity: Activity) {
        if (!UnlockRewardEvent.isReady()) UnlockRewardEvent.load(activity)
    }
}
