/*
 * Function object passed to auto-wallpaper view holders; forwards each wallpaper it receives to
 * onWallpaperClick.
 */
package wallpapermanager

import com.bralerix.data.model.wallpaper.Wallpaper
import kotlin.jvm.functions.Function1

class WallpaperSelectHandler(
    val adapter: WallpaperGroupAdapter
) : Function1<Wallpaper, Unit> {

    override fun invoke(wallpaper: Wallpaper) {
        adapter.onWallpaperClick(wallpaper)
    }

}
