/*
 * Singleton interstitial loader for key "super_detail_exit_i", which DetailExitInterDupEvent also
 * uses.
 */
package dornetec

import app.ads.InterstitialAdLoader

object DetailExitInterEvent : InterstitialAdLoader("super_detail_exit_i")
