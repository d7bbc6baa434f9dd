package rewardvideo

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
}
