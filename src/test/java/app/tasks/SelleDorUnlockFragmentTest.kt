/*
 * Checks the sheet where the user picks which images of a set take part before starting. The
 * sheet's RecyclerView has a selected row (row 0) and an all-images row (row 1), each with an
 * inner adapter. Both are filled from the activity-scoped view model, which is loaded from the
 * server before the sheet is shown. Start only posts a result once two or more images are
 * selected, and clicking a locked image asks for an unlock instead of selecting it. The tests
 * assert counts through the view model's LiveData after idling the main looper.
 */
package app.tasks

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import popup.AllViewHolder
import popup.SelectedViewHolder
import selledor.viewmodel.AutoWallpaperViewModel
import selledor.viewmodel.loadWallpaper
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SelleDorUnlockFragmentTest {
    private val server = StubServer.start()
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * The sheet and the tests share this instance through the activity, which is why it must be
     * loaded before openSheet shows the sheet.
     */
    private val viewModel = ViewModelProvider(activity)[AutoWallpaperViewModel::class.java]

    @After
    fun stop() = server.stop()

    private fun openSheet(key: String): SelleDorUnlockFragment {
        viewModel.wallpaperKey = key
        // Loading first means the sheet binds a full list when it attaches.
        runBlocking { viewModel.loadWallpaper() }
        return SelleDorUnlockFragment().also {
            it.show(activity.supportFragmentManager, "select")
            idle()
        }
    }

    /**
     * Runs posted and delayed main-thread work up to 100 ms ahead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun RecyclerView.layOut() = apply {
        // Exact specs give the RecyclerView a fixed 4000 × 600 size with no window, so it binds
        // its rows and they can be found. The wide width leaves room for horizontal rows.
        measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 4000, 600)
    }

    private fun row(sheet: SelleDorUnlockFragment, index: Int) = sheet.binding.rvWall.layOut().findViewHolderForAdapterPosition(index)

    private fun RecyclerView.click(index: Int) {
        // Lays out first so the child at that index exists, then idles so the click's LiveData
        // updates reach the adapters.
        layOut().getChildAt(index).performClick()
        idle()
    }

    @Test
    fun listsTheSetAndStartsWithTwoOrMore() {
        val sheet = openSheet("auto_pink_love")
        val selected = row(sheet, 0) as SelectedViewHolder
        // All four images of this set start selected, so the selected row holds four and the all
        // row holds none, and the tip stays hidden.
        assertEquals(4, selected.unfoldAdapter.itemCount)
        assertEquals(0, (row(sheet, 1) as AllViewHolder).adapter.itemCount)
        assertEquals(View.GONE, sheet.binding.llSelectTip.visibility)

        // Clicking the first selected image deselects it: the count drops to 3 and it shows up in
        // the all row.
        selected.binding.rvSelected.click(0)
        assertEquals(3, viewModel.selectedCountData.value)
        assertEquals(1, (row(sheet, 1) as AllViewHolder).adapter.itemCount)

        sheet.binding.tvStart.performClick()
        idle()
        // Three selected meets the minimum of two, so Start posts a true result and closes the
        // sheet.
        assertEquals(true, viewModel.resultEventData.value?.peekContent())
        assertFalse(sheet.isAdded)
    }

    @Test
    fun startWaitsForTwoSelected() {
        val sheet = openSheet("auto_pink_love")
        // Everything but the first image is deselected directly, which changes no LiveData.
        viewModel.itemList.value!!.drop(1).forEach { it.isSelect = false }
        // updateCounts has to be called to push the new count of 1 out to the sheet.
        viewModel.updateCounts()
        idle()
        assertEquals(0.5f, sheet.binding.tvStart.alpha)
        sheet.binding.tvStart.performClick()
        idle()
        // With one selected, Start stays dimmed and posts no result, and the sheet stays open.
        assertNull(viewModel.resultEventData.value)
        assertTrue(sheet.isAdded)
    }

    @Test
    fun lockedImageAsksForItsUnlock() {
        val sheet = openSheet("auto_night_sky")
        val selected = row(sheet, 0) as SelectedViewHolder
        assertEquals(View.VISIBLE, selected.binding.llAdd.visibility)
        // In this set nothing is selected at first, so the add prompt and unlock area are both
        // visible.
        assertEquals(View.VISIBLE, selected.binding.clUnlock.visibility)
        (row(sheet, 1) as AllViewHolder).binding.rvAll.click(1)
        assertSame(viewModel.itemList.value!![1], viewModel.selectedItem)
        assertEquals("list", viewModel.clickType)
        assertEquals(true, viewModel.unlockEventData.value?.peekContent())
        // Clicking locked image 1 in the all row records it as selectedItem with clickType "list"
        // and fires the unlock event. It does not count as selected.
        assertEquals(0, viewModel.selectedCountData.value)
    }

    @Test
    fun unknownSetFailsToLoad() {
        viewModel.wallpaperKey = "no_such_set"
        runBlocking { viewModel.loadWallpaper() }
        // An unknown key ends loading with the failed flag set and the loading flag cleared.
        assertEquals(true, viewModel.loadFailedData.value)
        assertEquals(false, viewModel.isLoadingData.value)
    }
}
