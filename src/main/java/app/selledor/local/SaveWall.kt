/*
 * Runs saveWallUpdate on the IO dispatcher, suspending the caller until it finishes.
 */
package app.selledor.local

import com.bralerix.selledor.data.SelleDorContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveWall(content: SelleDorContent) {
    withContext(Dispatchers.IO) {
        saveWallUpdate(content)
    }
}
