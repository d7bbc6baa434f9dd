/*
 * Removes one wallpaper's entry from the stored unlocked list, a JSON array file shared with the
 * save, unlock and read functions of this package. It runs on the IO dispatcher, reads and parses
 * the whole file, and writes the whole list back only when an entry was removed.
 */
package app.selledor.local

import app.selledor.local.AutoWallpaperLocalDataSource.getUnlockedFile
import app.selledor.local.AutoWallpaperLocalDataSource.gson
import util.IoUtils
import com.google.gson.reflect.TypeToken
import com.bralerix.selledor.data.SelleDorContent
import com.bralerix.data.model.wallpaper.Wallpaper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Removes the first stored entry whose key matches the wallpaper. All exceptions are swallowed, so
 * the caller never learns of a failure.
 */
internal suspend fun deleteWallContent(wallpaper: Wallpaper) = withContext(Dispatchers.IO) {
    try {
        val file = getUnlockedFile()
        IoUtils.createIfMissing(file)

        val listJson = file.readText()
        val listType = object : TypeToken<MutableList<SelleDorContent>>() {}.type
        // Gson returns null for empty content, which becomes an empty list here.
        val storedUnlockedList = (gson.fromJson<List<SelleDorContent>>(listJson, listType) ?: emptyList()).toMutableList()

        // Only the first match goes; saveWallUpdate and unlockWallUpdate drop an entry with the
        // same key before adding one, so keys stay unique.
        val index = storedUnlockedList.indexOfFirst { it.key == wallpaper.key }
        // The file is rewritten only when a matching key was found.
        if (index >= 0) {
            storedUnlockedList.removeAt(index)
            val newJson = gson.toJson(storedUnlockedList)
            file.writeText(newJson)
        }
    } catch (ignored: Exception) {
    }
}
