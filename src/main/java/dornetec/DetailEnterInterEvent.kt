/*
 * Singleton interstitial ad loader bound to the slot key "super_detail_enter_i".
 */
package dornetec

import app.ads.InterstitialAdLoader

object DetailEnterInterEvent : InterstitialAdLoader("super_detail_enter_i")
