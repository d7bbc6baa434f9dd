/*
 * Declares per-ad-unit callbacks whose default bodies only write one log line under LogConfig.tag,
 * and only while LogConfig.enabled is true. Every method is @CallSuper, so overriding
 * implementations are expected to call super to keep this logging. Close, show, load and
 * load-start log at debug level, reward at info and both failures at warning.
 */
package app.ads.log

import cache.CachedAd
import android.util.Log
import androidx.annotation.CallSuper
import com.kk.adpack.config.AdUnit
import logging.LogConfig

interface AdUnitEventListener {
    @CallSuper
    fun onAdUnitClosed(oid: String, adUnit: AdUnit) {
        if (LogConfig.enabled) {
            Log.d(LogConfig.tag, "$oid onAdUnitClosed $adUnit")
        }
    }

    @CallSuper
    fun onAdUnitShowed(oid: String, adUnit: AdUnit) {
        if (LogConfig.enabled) {
            Log.d(LogConfig.tag, "$oid onAdUnitShowed $adUnit")
        }
    }

    @CallSuper
    fun onAdUnitRewardEarned(oid: String, adUnit: AdUnit) {
        if (LogConfig.enabled) {
            Log.i(LogConfig.tag, "$oid onAdUnitRewardEarned $adUnit")
        }
    }

    /**
     * Unlike the other callbacks, this one receives the loaded CachedAd and reads both oid and
     * adUnit from it.
     */
    @CallSuper
    fun onAdUnitLoaded(ad: CachedAd) {
        if (LogConfig.enabled) {
            Log.d(LogConfig.tag, "${ad.oid} onAdUnitLoaded ${ad.adUnit}")
        }
    }

    @CallSuper
    fun onAdUnitLoadStarted(oid: String, adUnit: AdUnit) {
        if (LogConfig.enabled) {
            Log.d(LogConfig.tag, "$oid onAdUnitLoadStarted $adUnit")
        }
    }

    /**
     * error may be null, and the string template then prints the text null.
     */
    @CallSuper
    fun onAdUnitFailedToShow(oid: String, adUnit: AdUnit, error: String?) {
        if (LogConfig.enabled) {
            Log.w(LogConfig.tag, "$oid onAdUnitFailedToShow $adUnit $error")
        }
    }

    @CallSuper
    fun onAdUnitLoadError(oid: String, adUnit: AdUnit, errorMsg: String) {
        if (LogConfig.enabled) {
            Log.w(LogConfig.tag, "$oid onAdUnitLoadError $adUnit $errorMsg")
        }
    }
}
