/*
 * Builds a log line naming the unlocked wallpaper by its key, which is read when invoke runs.
 */
package wallpaper

import com.bralerix.data.model.wallpaper.Wallpaper
import kotlin.jvm.internal.Lambda

class UnlockMessage(private val wallpaper: Wallpaper) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): String {
        return "${wallpaper.key} unlocked"
    }
}
