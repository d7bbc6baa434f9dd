/*
 * Reads the whole unlocked list from its JSON file on the IO dispatcher for callers that show or
 * check stored wallpapers.
 */
package app.selledor.local

import app.selledor.local.AutoWallpaperLocalDataSource.getUnlockedFile
import app.selledor.local.AutoWallpaperLocalDataSource.gson
import util.IoUtils
import com.google.gson.reflect.TypeToken
import com.bralerix.selledor.data.SelleDorContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Returns the stored entries, newest first, as the save and unlock functions write them. Any read
 * or parse failure gives an empty list instead of an exception.
 */
internal suspend fun getUnlockedList(): List<SelleDorContent> =
    withContext(Dispatchers.IO) {
        try {
            val file = getUnlockedFile()
            IoUtils.createIfMissing(file)

            val listJson = file.readText()
            val listType = object : TypeToken<MutableList<SelleDorContent>>() {}.type
            // Empty text parses to null, which also gives an empty list, so a new file reads as no
            // entries.
            gson.fromJson<List<SelleDorContent>>(listJson, listType)
                ?: emptyList()
        } catch (ignored: Exception) {
            emptyList()
        }
    }
