/*
 * Singleton interstitial ad loader registered under the "tf_detail_exit_i" key.
 */
package app.event.theme

import app.ads.InterstitialAdLoader

object TfDetailExitEvent : InterstitialAdLoader(
    key = "tf_detail_exit_i"
)
