/*
 * The sheet attaches itself through setView, which also accepts null, then asks the presenter for
 * its ad, its title, the download and the apply action.
 */
package contract

import android.app.Activity
import app.ads.AdPlacement
import ads.ContainerAdLoader

/** What an unlock sheet asks of the page that unlocks and downloads a resource. */
interface UnlockPresenter {
    fun adUnit(): AdPlacement?
    fun adLoader(): ContainerAdLoader?
    fun setView(view: UnlockView?)
    fun title(): String?

    /** Gets the rewarded ad ready; [onRequested] runs once it is asked for. */
    fun requestAd(activity: Activity, onRequested: () -> Unit)
    fun startDownloading()
    fun onApply(activity: Activity)
}
