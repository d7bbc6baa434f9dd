/*
 * Narrows the full ad event interface to three optional hooks. Load, load error and reward go to
 * onLoaded, onFailed and onRewarded, and every other event goes to the logging listener by
 * delegation.
 */
package ad

import app.ads.log.AdEventListener
import app.ads.log.LogAdEventListener

/** A rewarded ad's load, failure and reward, for pages that wait on it; the rest is only logged. */
abstract class RewardAdListener : AdEventListener by LogAdEventListener {
    open fun onRewarded(oid: String) {}
    open fun onLoaded(oid: String) {}
    open fun onFailed(oid: String, errorMsg: String) {}

    override fun onRewardEarned(oid: String) = onRewarded(oid)
    override fun onAdLoaded(oid: String) = onLoaded(oid)
    override fun onAdLoadError(oid: String, errorMsg: String) = onFailed(oid, errorMsg)
}
