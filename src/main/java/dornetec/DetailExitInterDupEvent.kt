/*
 * Singleton interstitial loader using the same key "super_detail_exit_i" as DetailExitInterEvent.
 */
package dornetec

import app.ads.InterstitialAdLoader

object DetailExitInterDupEvent : InterstitialAdLoader("super_detail_exit_i")
