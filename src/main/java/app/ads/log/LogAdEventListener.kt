/*
 * A singleton AdEventListener that turns each event into one log line of the form "<oid> <event
 * name> [message]" under LogConfig.tag, written only when LogConfig.enabled is true. Loaded and
 * load-started log at verbose level, close and show at debug, reward at info and errors at
 * warning.
 */
package app.ads.log

import adcore.AdView2
import android.util.Log
import logging.LogConfig

object LogAdEventListener : AdEventListener {

    /**
     * Config changes are ignored, and nothing is logged.
     */
    override fun onConfigChanged(ad: AdView2?) {
    }

    override fun onAdLoadError(oid: String, errorMsg: String) {
        if (LogConfig.enabled) Log.w(LogConfig.tag, oid + " onAdLoadError " + errorMsg)
    }

    override fun onAdClosed(oid: String) {
        if (LogConfig.enabled) Log.d(LogConfig.tag, oid + " onAdClosed")
    }

    override fun onAdLoaded(oid: String) {
        if (LogConfig.enabled) Log.v(LogConfig.tag, oid + " onAdLoaded")
    }

    override fun onAdShowed(oid: String) {
        if (LogConfig.enabled) Log.d(LogConfig.tag, oid + " onAdShowed")
    }

    override fun onAdFailedToShow(oid: String, errorMsg: String?) {
        // A null errorMsg is concatenated as the text null.
        if (LogConfig.enabled) Log.w(LogConfig.tag, oid + " onAdFailedToShow " + errorMsg)
    }

    override fun onRewardEarned(oid: String) {
        if (LogConfig.enabled) Log.i(LogConfig.tag, oid + " onRewardEarned")
    }

    override fun onAdLoadStarted(oid: String) {
        if (LogConfig.enabled) Log.v(LogConfig.tag, oid + " onAdLoadStarted")
    }
}
