package ads

import android.app.Activity
import android.view.ViewGroup

/**
 * Puts a placement's ready ad into a page's container. No ad is ever ready until the ad stack
 * lands, so the container is left empty.
 */
class ContainerAdLoader {
    fun load(container: ViewGroup, activity: Activity) {
        container.removeAllViews()
    }
}
