/*
 * A thin entry point that hands the context to AdManager.init.
 */
package adsdk

import android.content.Context
import app.ads.AdManager

/** Starts the ad SDKs once consent allows it; a second start does nothing. */
object AdInitializer {
    fun initialize(context: Context) {
        AdManager.init(context)
    }
}
