/*
 * Tests BackgroundViewModel against a stub server: paging of the background list, downloading a
 * picked background, and the error state when the server is gone. The list LiveData is flattened
 * to short labels, so whole pages can be compared at once. Loading is asynchronous, so each step
 * waits on a LiveData flag or on isLoadingMore while draining the main looper.
 */
package app.diy.background

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bralerix.data.model.LoadingItem
import com.quaberia.diy.theme.res.bg.model.BackgroundTitle
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.quaberia.diy.theme.res.bg.model.DiyContent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BackgroundViewModelTest {
    private val server = StubServer.start()
    private val viewModel = BackgroundViewModel(ApplicationProvider.getApplicationContext())

    @After
    fun stop() = server.stop()

    /**
     * Waits up to 200 rounds of 20 ms plus a main-looper drain and returns as soon as done is
     * true. It does not fail on timeout; the assertions that follow do.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(200) { if (done()) return; Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Titles are prefixed with "#", backgrounds show their title, the loading footer shows "...",
     * and any other entry becomes "+".
     */
    private fun names() = viewModel.listLiveData.value!!.map {
        when (it) { is BackgroundTitle -> "#" + it.title; is DiyBackgroundItem -> it.title; LoadingItem -> "..."; else -> "+" }
    }

    @Test
    fun pagesJoinUnderOneTitleAndStopAtTheLast() {
        viewModel.reload()
        idleUntil { viewModel.loadingLiveData.value == false }
        // The first page gives four "+" entries, then the Pink title with Heart and Rose, and a
        // loading footer, because more pages remain.
        assertEquals(listOf("+", "+", "+", "+", "#Pink", "Heart", "Rose", "..."), names())

        viewModel.triggerLoadMoreHistory()
        idleUntil { !viewModel.isLoadingMore }
        // Candy continues Pink without a second title, Sky starts its own section, and the footer
        // is gone, which marks the last page. A further trigger must not start loading.
        assertEquals(listOf("+", "+", "+", "+", "#Pink", "Heart", "Rose", "Candy", "#Sky", "Blue", "Night", "Sunset"), names())
        viewModel.triggerLoadMoreHistory()
        assertFalse(viewModel.isLoadingMore)
    }

    @Test
    fun aPickedBackgroundIsDownloadedAndAMissingServerShowsTheError() {
        viewModel.reload()
        idleUntil { viewModel.loadingLiveData.value == false }
        // Index 1 among the backgrounds is Rose.
        val rose = viewModel.listLiveData.value!!.filterIsInstance<DiyBackgroundItem>()[1]
        // Read when the result lands: a fast download may finish before selectBackground returns.
        var busyAtResult = false
        viewModel.downloadLiveData.observeForever { busyAtResult = viewModel.busy }
        viewModel.selectBackground(rose, true)
        idleUntil { viewModel.downloadLiveData.value != null }
        val result = viewModel.downloadLiveData.value!!
        // The downloaded file has the same byte length as the stub's served picture.
        assertEquals(File("stubs/data/diy/img/pink_rose.png").length(), File(result.imgLocalUri!!.path!!).length())
        assertEquals(rose.diyContent.resourceURL, result.downloadUrl)
        assertTrue(busyAtResult)
        assertFalse(viewModel.busy)

        // With the server stopped, a reload ends with errorLiveData set to true.
        server.stop()
        viewModel.reload()
        idleUntil { viewModel.loadingLiveData.value == false }
        assertEquals(true, viewModel.errorLiveData.value)
    }

    @Test
    fun aPictureTheServerAnswersWithNotFoundIsNoDownload() {
        // The URL points at the stub server for a picture it answers with not found. The result is
        // still posted, but with no local uri.
        val gone = DiyBackgroundItem("pink_gone", "pink", "Gone", DiyContent(server.baseUrl() + "diy/img/pink_gone.png", null))
        viewModel.selectBackground(gone, true)
        idleUntil { viewModel.downloadLiveData.value != null }
        assertNull(viewModel.downloadLiveData.value!!.imgLocalUri)
    }
}
