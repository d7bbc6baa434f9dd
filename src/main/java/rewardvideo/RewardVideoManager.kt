/*
 * Holds the unlock reward video's timeout and readiness flag, and shows or preloads the video
 * through UnlockRewardEvent. refresh takes the timeout from remote config and keeps the current
 * value when that entry is missing or not a number.
 */
package rewardvideo

import android.app.Activity
import com.bralerix.plugin.track.TrackSpec
import dornetec.UnlockRewardEvent
import remoteconfig.RemoteConfig
import track.EventTracker
import track.TrackUtils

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

    /**
     * A zero or negative remote value switches the timeout off.
     */
    fun isTimeoutEnabled() = timeoutMillis > 0

    /** Shows the unlock reward video once it is ready, reporting how the unlock was entered. */
    fun startUnlock(activity: Activity, spec: TrackSpec) {
        EventTracker.report(1, "reward_video", "start_unlock", TrackUtils.buildParams(spec))
        // When the video is not ready, this call only starts a load and shows nothing.
        if (UnlockRewardEvent.isReady()) UnlockRewardEvent.show(activity) else prepare(activity)
    }
}
