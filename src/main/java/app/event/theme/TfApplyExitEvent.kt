/*
 * Singleton interstitial ad loader registered under the "tf_apply_exit_i" key.
 */
package app.event.theme

import app.ads.InterstitialAdLoader

object TfApplyExitEvent : InterstitialAdLoader(
    key = "tf_apply_exit_i"
)
