/*
 * Sets the track spec's page name to the calling page, changing the spec in place, then starts the
 * subscribe activity with an intent carrying that spec.
 */
package lm

import android.app.Activity
import com.bralerix.plugin.track.TrackSpec
import com.kk.subscribe.ui.SubscribeActivity

/** Opens the subscribe page from a keyboard-home page, tracked under that page's name. */
class KeyboardPageNavigator {
    fun navigate(activity: Activity, pageName: String, spec: TrackSpec) {
        spec.pageName = pageName
        activity.startActivity(SubscribeActivity.newIntent(activity, spec))
    }
}
