/*
 * Sends readiness checks, listener changes and fullscreen shows to the registry's channel for
 * objectId. With no channel, isReady is false and the listener calls do nothing.
 */
package app.ads

import android.app.Activity
import valrovia.AdChannelRegistry
import app.ads.log.AdEventListener
import me.SubscribeConfigManager

/**
 * Every method looks up the channel by objectId on each call, so it picks up channels swapped in
 * by a config update.
 */
abstract class AdPlacement(
    val objectId: String
) {
    fun isReady(): Boolean {
        val channel = AdChannelRegistry.find(objectId)
        // Returns false when no channel is registered for objectId.
        return channel?.isReady(null) ?: false
    }

    fun addListener(listener: AdEventListener) {
        val channel = AdChannelRegistry.find(objectId)
        // With no channel the listener is dropped, not queued, so it will not hear from a channel
        // registered later.
        channel?.addListener(listener)
    }

    fun removeListener(listener: AdEventListener) {
        val channel = AdChannelRegistry.find(objectId)
        channel?.removeListener(listener)
    }

    open fun show(activity: Activity, listener: AdEventListener? = null) {
        // Subscribed users never get an ad.
        if (SubscribeConfigManager.isSubscribed()) return
        AdChannelRegistry.show(activity, objectId, listener)
    }
}
