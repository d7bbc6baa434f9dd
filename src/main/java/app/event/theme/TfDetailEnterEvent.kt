/*
 * Singleton interstitial ad loader registered under the "tf_detail_enter_i" key.
 */
package app.event.theme

import app.ads.InterstitialAdLoader

object TfDetailEnterEvent : InterstitialAdLoader(
    key = "tf_detail_enter_i"
)
