/*
 * Records that one picture of a wallpaper set was unlocked, in the unlocked list file shared with
 * the save, delete and read functions. It reads and parses the whole list, takes the wallpaper's
 * stored entry out or makes a new one, rebuilds its children from the wallpaper's image urls, puts
 * the entry first, writes the list back and posts unlockedSignal.
 */
package app.selledor.local

import app.selledor.local.AutoWallpaperLocalDataSource.getUnlockedFile
import app.selledor.local.AutoWallpaperLocalDataSource.gson
import app.selledor.local.AutoWallpaperLocalDataSource.unlockedSignal
import util.IoUtils
import com.google.gson.reflect.TypeToken
import com.bralerix.selledor.data.SelleDorChildItem
import com.bralerix.selledor.data.SelleDorContent
import com.bralerix.data.model.wallpaper.Wallpaper

// should be executed on IO thread
internal fun unlockWallUpdate(wallpaper: Wallpaper, clickItem: SelleDorChildItem) {
    // Marks clickItem within the wallpaper's entry and moves that entry to the front. Failures are
    // swallowed and do not post unlockedSignal.
    try {
        val file = getUnlockedFile()
        IoUtils.createIfMissing(file)

        val listJson = file.readText()
        val listType = object : TypeToken<MutableList<SelleDorContent>>() {}.type
        val unlockedList = (gson.fromJson<List<SelleDorContent>>(listJson, listType) ?: emptyList()).toMutableList()

        val index = unlockedList.indexOfFirst { it.key == wallpaper.key }
        val local: SelleDorContent
        val items = mutableListOf<SelleDorChildItem>()
        // A null image list leaves the entry with no children.
        val images = wallpaper.content.imageList ?: mutableListOf()
        if (index >= 0) {
            local = unlockedList[index]
            unlockedList.removeAt(index)
        } else {
            // A new entry wraps the same items list the loop fills, so it already holds the
            // children; the list assignment below matters for a stored entry.
            local = SelleDorContent(wallpaper.key, wallpaper.title, wallpaper.thumbUrl, items)
        }
        // Children are rebuilt in the wallpaper's current image order. Stored children whose url
        // is no longer present are dropped. Example: images [a,b,c], stored [b], click c gives
        // [new a with wallpaper.lock, stored b, clickItem].
        for (image in images) {
            // clickItem is stored as given, replacing a stored child with that url; a clickItem
            // whose url is not among the images is not stored.
            if (image == clickItem.url) {
                items.add(clickItem)
            } else {
                val pos = local.list.indexOfFirst { it.url == image }
                if (pos >= 0) {
                    items.add(local.list[pos])
                } else {
                    // An image not stored yet gets the wallpaper's own lock value.
                    items.add(SelleDorChildItem(image, wallpaper.lock))
                }
            }
        }
        local.list = items
        // The entry goes to the front, matching saveWallUpdate's newest-first order.
        unlockedList.add(0, local)

        val newJson = gson.toJson(unlockedList)
        file.writeText(newJson)
        unlockedSignal.postValue(true)
    } catch (ignored: Exception) {
    }
}
