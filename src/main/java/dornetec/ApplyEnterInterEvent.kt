package dornetec

import app.ads.InterstitialAdLoader

/**
 * Interstitial loader with id "super_apply_enter_i"; one shared instance.
 */
object ApplyEnterInterEvent : InterstitialAdLoader("super_apply_enter_i")
