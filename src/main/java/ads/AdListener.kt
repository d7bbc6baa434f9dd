/*
 * Turns raw ad events into an unlock flow. A load is reported as onRewarded, and load and show
 * failures both become onError. The rewarded flag decides on close whether onDownloaded fires.
 */
package ads

import adcore.AdView2
import app.ads.log.AdEventListener

/** Ad callbacks for an unlock by a rewarded ad; every callback is optional. */
abstract class AdListener : AdEventListener {
    /** Whether the viewer earned the reward of the ad shown last. */
    var rewarded = false

    open fun onError(oid: String, errorMsg: String) {}

    /** A rewarded ad is ready to show. */
    open fun onRewarded(oid: String) {}

    /** The ad closed after its reward was earned: the resource is unlocked. */
    open fun onDownloaded(oid: String) {}

    override fun onAdLoaded(oid: String) = onRewarded(oid)
    override fun onAdLoadError(oid: String, errorMsg: String) = onError(oid, errorMsg)
    /**
     * A null show error becomes an empty message, so onError always receives a string.
     */
    override fun onAdFailedToShow(oid: String, errorMsg: String?) = onError(oid, errorMsg.orEmpty())
    /**
     * Cleared on every show, so a reward earned on an earlier ad cannot unlock when this ad
     * closes.
     */
    override fun onAdShowed(oid: String) {
        rewarded = false
    }

    override fun onRewardEarned(oid: String) {
        rewarded = true
    }

    override fun onAdClosed(oid: String) {
        if (rewarded) onDownloaded(oid)
    }

    override fun onConfigChanged(ad: AdView2?) {}
    override fun onAdLoadStarted(oid: String) {}
}
