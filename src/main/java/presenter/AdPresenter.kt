/*
 * createAdView returns null when no view is made for the ad; a view that is returned can be
 * destroyed by whoever holds it.
 */
package presenter

import android.app.Activity
import android.view.ViewGroup
import cache.CachedAd
import cache.DestroyableAdView

/** Shows cached ads of one SDK: fullscreen ones over an activity, view ones in a container. */
interface AdPresenter {
    fun show(activity: Activity, ad: CachedAd)

    fun createAdView(parent: ViewGroup, ad: CachedAd): DestroyableAdView?
}
