/*
 * Reacts to an ad finishing loading for a request held in AdRequestHolder. If the container view
 * is still alive and attached to a window and the activity is not gone, it shows the ad into that
 * container. It then hands the result to the caller's listener and, when autoShow is set, preloads
 * the same oid again. In every other case it only logs, and the remaining callbacks do nothing.
 */
package ads.preload

import app.ads.log.AdEventListener
import adlog.AdLog
import admanager.AdManager
import adview.LoadedAd
import android.util.Log
import util.ActivityUtils

class AdLoadedHandler(private val holder: AdRequestHolder, private val autoShow: Boolean) : AdEventListener {
    override fun onAdLoaded(oid: String) {
        // A collected container ends the callback silently, with no log line.
        val con = holder.viewGroupRef.get() ?: return
        if (con.isAttachedToWindow) {
            val activity = holder.activityRef.get()
            if (ActivityUtils.isGone(activity)) {
                if (AdLog.enabled) {
                    Log.i(AdLog.tag, "------------ $oid loaded, activity hasFinishing --------------")
                }
            } else {
                if (AdLog.enabled) {
                    Log.i(AdLog.tag, "------------ $oid loaded, show --------------")
                }
                // The listener may already be collected; showAd is called with the null listener
                // anyway and only the attach notification is skipped.
                val l = holder.listenerRef.get()
                val setup = AdManager.showAd(con, oid, l, null, true)
                l?.onAdAttached(setup)
                // The activity is checked again because preloadAd needs a non-null Activity.
                if (autoShow && activity != null) {
                    AdManager.preloadAd(activity, oid, null)
                }
            }
        } else {
            if (AdLog.enabled) {
                Log.i(AdLog.tag, "------------ $oid loaded, view inactive --------------")
            }
        }
    }

    override fun onAdAttached(ad: LoadedAd?) {}

    override fun onAdClicked(oid: String) {}

    override fun onAdClosed(oid: String) {}

    override fun onAdImpression(oid: String) {}

    override fun onAdOpened(oid: String) {}
}
