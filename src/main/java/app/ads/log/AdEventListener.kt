package app.ads.log

import adcore.AdView2

/**
 * Ad lifecycle callbacks keyed by oid. The error message may be null only for show failures, never
 * for load errors.
 */
interface AdEventListener {
    fun onAdLoadError(oid: String, errorMsg: String)
    fun onAdClosed(oid: String)
    fun onAdLoaded(oid: String)
    fun onAdShowed(oid: String)
    fun onAdFailedToShow(oid: String, errorMsg: String?)
    fun onConfigChanged(ad: AdView2?)

    fun onRewardEarned(oid: String)
    fun onAdLoadStarted(oid: String)

    object AdEventChecks {
        // Only the non-null parameters are required; nothing else is done.
        @JvmStatic
        fun checkIdsForLoad(oid: String, errorMsg: String) {
        }

        // Only the non-null parameters are required; nothing else is done.
        @JvmStatic
        fun checkIdsForShow(oid: String, errorMsg: String) {
        }
    }
}
