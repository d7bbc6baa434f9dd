/*
 * Loads and saves the auto-wallpaper setting as one JSON object in its own file, both on the IO
 * dispatcher.
 */
package app.selledor.local

import app.selledor.local.AutoWallpaperLocalDataSource.getSettingFile
import app.selledor.local.AutoWallpaperLocalDataSource.gson
import util.IoUtils
import com.bralerix.selledor.data.SelleDorSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The saved auto-wallpaper setting; a missing or unreadable file gives the default one. */
internal suspend fun loadSetting(): SelleDorSetting = withContext(Dispatchers.IO) {
    try {
        // A read error and Gson's null for empty text both fall through to the elvis, giving a new
        // SelleDorSetting.
        gson.fromJson(getSettingFile().readText(), SelleDorSetting::class.java)
    } catch (ignored: Exception) {
        null
    } ?: SelleDorSetting()
}

internal suspend fun saveSetting(setting: SelleDorSetting) = withContext(Dispatchers.IO) {
    try {
        val file = getSettingFile()
        IoUtils.createIfMissing(file)
        // The file is replaced whole with the new JSON; write errors are dropped, and the caller
        // gets nothing to check.
        file.writeText(gson.toJson(setting))
    } catch (ignored: Exception) {
    }
}
