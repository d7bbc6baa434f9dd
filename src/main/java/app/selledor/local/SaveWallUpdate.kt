/*
 * Stores or refreshes one wallpaper entry in the unlocked list file and signals observers. The
 * whole JSON list is read, an entry with the same key is removed, the new one goes to index 0, and
 * the list is written back before unlockedSignal is posted.
 */
package app.selledor.local

import app.selledor.local.AutoWallpaperLocalDataSource.getUnlockedFile
import app.selledor.local.AutoWallpaperLocalDataSource.gson
import app.selledor.local.AutoWallpaperLocalDataSource.unlockedSignal
import util.IoUtils
import com.google.gson.reflect.TypeToken
import com.bralerix.selledor.data.SelleDorContent

// should be executed on IO thread
internal fun saveWallUpdate(content: SelleDorContent) {
    // Exceptions are swallowed. A failure neither throws nor posts unlockedSignal.
    try {
        val file = getUnlockedFile()
        IoUtils.createIfMissing(file)

        val listJson = file.readText()
        val listType = object : TypeToken<MutableList<SelleDorContent>>() {}.type
        val storedUnlockedList = (gson.fromJson<List<SelleDorContent>>(listJson, listType) ?: emptyList()).toMutableList()

        // An entry with the same key is replaced and moved to the front, so keys stay unique and
        // the newest entry comes first.
        val index = storedUnlockedList.indexOfFirst { it.key == content.key }
        if (index >= 0) {
            storedUnlockedList.removeAt(index)
        }
        // Example: stored [A, B, C] and a new B give [B', A, C]; a new D gives [D, A, B, C].
        storedUnlockedList.add(0, content)

        val newJson = gson.toJson(storedUnlockedList)
        file.writeText(newJson)
        // postValue is used because this runs off the main thread.
        unlockedSignal.postValue(true)
    } catch (ignored: Exception) {
    }
}
