/*
 * Holds the lock page's wallpaper and sends that page's events to EventTracker, tagged with the
 * wallpaper key and the opening source.
 */
package lockscreen

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.bralerix.data.model.wallpaper.Wallpaper
import hk.EventTracker

/** The locked wallpaper shown on the lock page, and that page's reports. */
class WallpaperLockViewModel : ViewModel() {
    /**
     * May stay null; reports then carry an empty key, just as a missing source is sent empty.
     */
    @JvmField var wallpaper: Wallpaper? = null

    fun trackClick(args: Bundle?, action: String) = reportEvent(args, action)

    /** Reports [event] with the wallpaper's key and the source the page was opened from. */
    fun reportEvent(args: Bundle?, event: String) = EventTracker.track(
        1, "wallpaper_lock_page", event, mapOf("key" to wallpaper?.key.orEmpty(), "source" to args?.getString("source").orEmpty())
    )
}
