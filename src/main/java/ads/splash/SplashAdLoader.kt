/*
 * Holds a splash ad handler; loadAd preloads only after initialize has created it.
 */
package ads.splash

import com.mbridge.msdk.out.MBSplashHandler

class SplashAdLoader {
    var splashHandler: MBSplashHandler? = null

    fun initialize(placementId: String, adUnitId: String) {
        splashHandler = MBSplashHandler(placementId, adUnitId, true, 5)
    }

    fun loadAd() {
        splashHandler?.preLoad()
    }
}
