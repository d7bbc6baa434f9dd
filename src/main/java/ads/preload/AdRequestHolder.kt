/*
 * Carries the ad's oid plus weak references to activity, container and listener, so a pending
 * request never keeps them alive; every get() may return null.
 */
package ads.preload

import app.ads.log.AdEventListener
import android.app.Activity
import android.view.ViewGroup
import java.lang.ref.WeakReference

class AdRequestHolder(
    val oid: String,
    activity: Activity,
    viewGroup: ViewGroup,
    listener: AdEventListener?,
) {
    val activityRef: WeakReference<Activity> = WeakReference<Activity>(activity)
    val viewGroupRef = WeakReference<ViewGroup>(viewGroup)
    val listenerRef = WeakReference<AdEventListener?>(listener)
}
