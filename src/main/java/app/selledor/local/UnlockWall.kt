/*
 * Runs unlockWallUpdate for the given wallpaper and clicked item on the IO dispatcher, suspending
 * the caller until it completes.
 */
package app.selledor.local

import com.bralerix.selledor.data.SelleDorChildItem
import com.bralerix.data.model.wallpaper.Wallpaper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun unlockWall(wallpaper: Wallpaper, clickItem: SelleDorChildItem) {
    withContext(Dispatchers.IO) {
        unlockWallUpdate(wallpaper = wallpaper, clickItem = clickItem)
    }
}
