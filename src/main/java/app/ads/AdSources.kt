/*
 * Lists AdMob as the only ad source and supplies its start-up callback.
 */
package app.ads

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object AdSources {
    val sdks = listOf(AdmobSource)
}

/** Marks AdMob ready once its SDK has started. */
object AdmobInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        // The flag is set before the notice goes out, so code woken by the notice already sees
        // AdMob ready.
        AdManager.admobReady.set(true)
        AdManager.notifySdkInitialized()
    }
}
