/*
 * Stores the wallpaper's unlock state, and only after that call returns posts true on
 * WallpapersLocalDataSource.unlockResult.
 */
package wallpaper

import com.bralerix.data.model.wallpaper.Wallpaper
import kotlinx.coroutines.CoroutineScope

class UnlockWallpaperJob(private val wallpaper: Wallpaper) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        WallpapersLocalDataSource.saveUnlockState(wallpaper)
        WallpapersLocalDataSource.unlockResult.postValue(true)
    }
}
