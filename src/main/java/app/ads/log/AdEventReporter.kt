/*
 * Wraps an AdEventListener and forwards every callback to delegate first, then, on events that end
 * a load or show, calls tracker.removeListener(this). Load errors and successful loads always
 * remove it. When tracker.keepUntilClosed is true, removal waits for the close; otherwise it
 * happens on showed or failed-to-show. Config, reward and load-start callbacks only forward.
 */
package app.ads.log

import adcore.AdView2
import valrovia.AdChannel

class AdEventReporter(
    val tracker: AdChannel,
    val delegate: AdEventListener
) : AdEventListener {
    override fun onAdLoadError(oid: String, errorMsg: String) {
        delegate.onAdLoadError(oid, errorMsg)
        tracker.removeListener(this)
    }

    /**
     * When keepUntilClosed is false, a close only forwards, because removal already belongs to
     * show or failed-to-show in that mode.
     */
    override fun onAdClosed(oid: String) {
        delegate.onAdClosed(oid)
        if (tracker.keepUntilClosed) {
            tracker.removeListener(this)
        }
    }

    override fun onAdLoaded(oid: String) {
        delegate.onAdLoaded(oid)
        tracker.removeListener(this)
    }

    override fun onAdShowed(oid: String) {
        delegate.onAdShowed(oid)
        if (!tracker.keepUntilClosed) {
            tracker.removeListener(this)
        }
    }

    override fun onAdFailedToShow(oid: String, errorMsg: String?) {
        delegate.onAdFailedToShow(oid, errorMsg)
        if (!tracker.keepUntilClosed) {
            tracker.removeListener(this)
        }
    }

    override fun onConfigChanged(ad: AdView2?) {
        delegate.onConfigChanged(ad)
    }

    override fun onRewardEarned(oid: String) {
        delegate.onRewardEarned(oid)
    }

    override fun onAdLoadStarted(oid: String) {
        delegate.onAdLoadStarted(oid)
    }
}
