/*
 * Function object that forwards each wallpaper it receives to the adapter's onWallpaperClick.
 */
package wallpapermanager

import com.bralerix.data.model.wallpaper.Wallpaper
import kotlin.jvm.functions.Function1

class WallpaperDeleteHandler(
    val adapter: WallpaperGroupAdapter
) : Function1<Wallpaper, Unit> {

    override fun invoke(wallpaper: Wallpaper) {
        adapter.onWallpaperClick(wallpaper)
    }


}
