/*
 * Checks the local wallpaper store that the auto-wallpaper view model reads from. Each test starts
 * a StubServer for the set data and goes through the store's top-level functions (unlockWall,
 * saveWall, deleteWallContent, getUnlockedList) or through a freshly loaded view model. Stored
 * entries persist between calls in a test, so one test writes and then reloads to see the stored
 * state layered over the server list. A store file holding broken text must read back as an empty
 * list.
 */
package app.selledor.local

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.bralerix.data.model.wallpaper.isLocked
import com.bralerix.selledor.data.SelleDorChildItem
import com.bralerix.selledor.data.SelleDorContent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import selledor.viewmodel.AutoWallpaperViewModel
import selledor.viewmodel.loadWallpaper
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class AutoWallpaperLocalDataSourceTest {
    private val server = StubServer.start()

    @After
    fun stop() = server.stop()

    /**
     * A new activity gives a new ViewModelProvider owner, so each call builds a fresh view model
     * that reads the store again and keeps nothing in memory from the last load.
     */
    private fun load(key: String) = runBlocking {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ViewModelProvider(activity)[AutoWallpaperViewModel::class.java].also {
            it.wallpaperKey = key
            it.loadWallpaper()
        }
    }

    @Test
    fun unlockedImageIsReadBackAndDeleted() = runBlocking {
        val first = load("auto_night_sky")
        val wallpaper = first.wallpaperData.value!!
        // Marks the second image as unlocked and selected before storing the set, so only that
        // entry differs from what the server sends.
        val item = first.itemList.value!![1].apply { state.unlockedType = 1; isSelect = true }
        unlockWall(wallpaper, item)

        val again = load("auto_night_sky")
        // After the reload only position 1 reads unlocked, so the stored state is merged onto the
        // server list. The one selected and one unlocked count both come from that single item.
        assertEquals(listOf(true, false, true), again.itemList.value!!.map { it.isLocked() })
        assertEquals(1, again.selectedCountData.value)
        assertEquals(1, again.unlockedCountData.value)

        deleteWallContent(wallpaper)
        // Deleting the set's content leaves nothing in the unlocked list.
        assertTrue(getUnlockedList().isEmpty())
    }

    @Test
    fun savingKeepsOneEntryPerKeyNewestFirst() = runBlocking {
        saveWall(SelleDorContent("a", "A"))
        saveWall(SelleDorContent("b", "B"))
        // Saving key "a" again replaces the first "a" instead of adding a third entry. The
        // expected order ["a", "b"] with title "A2" shows that the newest save moves to the front.
        saveWall(SelleDorContent("a", "A2", list = mutableListOf(SelleDorChildItem("u1"))))
        val list = getUnlockedList()
        assertEquals(listOf("a", "b"), list.map { it.key })
        assertEquals("A2", list[0].title)
    }

    @Test
    fun unreadableStoreReadsAsEmpty() = runBlocking {
        // The file is overwritten with text that is not JSON, so the read must fail to parse and
        // fall back to empty.
        AutoWallpaperLocalDataSource.getUnlockedFile().writeText("{not json")
        assertTrue(getUnlockedList().isEmpty())
    }
}
