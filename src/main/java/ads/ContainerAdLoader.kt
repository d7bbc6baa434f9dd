/*
 * Fixes preload to true for container showing, so each shown ad starts loading the next one.
 */
package ads

import android.app.Activity
import android.view.ViewGroup
import app.ads.AdLoader

/** A placement whose ad shows in a page's container: a ready ad at once, else the next one that loads. */
class ContainerAdLoader(key: String) : AdLoader(key) {
    fun load(container: ViewGroup, activity: Activity) = loadAd(this, container, activity, true)
}
