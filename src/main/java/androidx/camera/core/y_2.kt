package androidx.camera.core

import app.ads.AdManager
import com.applovin.sdk.AppLovinSdk

object y_2 {
    /** Marks AppLovin ready once its SDK has started. */
    @JvmField
    val u = AppLovinSdk.SdkInitializationListener {
        AdManager.applovinReady.set(true)
        AdManager.notifySdkInitialized()
    }
}
