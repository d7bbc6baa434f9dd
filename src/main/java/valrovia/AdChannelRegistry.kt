/*
 * Holds every channel in one list searched by oid; when several share an oid, the first one wins.
 */
package valrovia

import ads.restrict.AdRestrictor
import android.app.Activity
import app.ads.log.AdEventListener
import app.ads.log.AdEventReporter
import java.util.concurrent.CopyOnWriteArrayList

object AdChannelRegistry {
    val channels = CopyOnWriteArrayList<AdChannel>()

    fun find(oid: String) = channels.firstOrNull { it.oid == oid }

    /**
     * Shows an ad of [oid] if its restrictor lets the scene through; [listener] hears this show.
     * With no ad ready the channel loads one for the next scene.
     */
    fun show(activity: Activity, oid: String, listener: AdEventListener?): Boolean {
        val channel = find(oid) ?: return false.also { listener?.onAdFailedToShow(oid, "no channel") }
        val restrictor = AdRestrictor.getOrCreate(oid)
        val pass = restrictor.checkRestriction()
        // The reporter is attached before the show so that events raised during it reach the
        // listener. It is detached again when nothing is shown.
        val reporter = listener?.let { AdEventReporter(channel, it) }?.also(channel::addListener)
        val shown = pass && channel.show(activity)
        // Every call counts as a scene for the restrictor, whether or not an ad appeared.
        restrictor.onSceneTrigger(shown)
        if (!shown) {
            reporter?.let(channel::removeListener)
            listener?.onAdFailedToShow(oid, if (pass) "no ad ready" else "restricted")
            if (pass) channel.loadAds(activity)
        }
        return shown
    }
}
