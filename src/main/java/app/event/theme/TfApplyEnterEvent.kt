/*
 * Singleton interstitial ad loader registered under the "tf_apply_enter_i" key.
 */
package app.event.theme

import app.ads.InterstitialAdLoader

object TfApplyEnterEvent : InterstitialAdLoader(
    key = "tf_apply_enter_i"
)
