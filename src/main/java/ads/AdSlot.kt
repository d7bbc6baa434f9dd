package ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/** An ad placement in a sheet. The ad stack serves none to these yet, so the container stays hidden. */
class AdSlot {
    fun load(container: ViewGroup, activity: Activity) = show(container, activity)

    fun show(container: ViewGroup, activity: Activity) {
        if (container.childCount == 0) container.visibility = View.GONE
    }
}

object AdManager {
    val adLoader = AdSlot()
}

object AdLoaderHolder {
    val unlockAd = AdSlot()
}
