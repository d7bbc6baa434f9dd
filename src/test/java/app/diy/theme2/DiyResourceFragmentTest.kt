/*
 * Checks that the AI header on ButtonTabFragment follows DiyAiHelper's item and progress LiveData.
 * It shows progress while running, a failed icon on status 3 and a "check now" action on status 2.
 * Tapping the header on success raises the helper's dialog flag and hides the header. Each status
 * is pushed straight into itemLiveData, and the main looper is drained before checking.
 */
package app.diy.theme2

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.diy.theme.AiTestSupport
import app.diy.theme.DiyAiHelper
import diybutton.ButtonTabFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DiyResourceFragmentTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val page = ButtonTabFragment.newInstance().also {
        // commitNow adds the page synchronously, so its binding exists before any test reads the
        // header.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }
    private val header get() = page.binding.headerView

    @After
    fun tearDown() = DiyAiHelper.cancelAll()

    /**
     * Publishes a new item with the given status and drains the looper so the header's observer
     * has run.
     */
    private fun post(status: Int) = AiTestSupport.newItem().also {
        it.status = status
        DiyAiHelper.itemLiveData.value = it
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theAiHeaderFollowsTheGenerationAndItsCheckNowShowsTheResult() {
        assertFalse(header.isShown)
        post(1)
        DiyAiHelper.progressLiveData.value = 42
        assertTrue(header.isShown)
        // A progress of 42 is shown as "42%".
        assertEquals("42%", header.binding.tvProgressText.text.toString())
        assertTrue(header.binding.progressBar.isShown)

        post(3)
        // Failure shows the failed icon in place of the progress bar.
        assertTrue(header.binding.ivFailed.isShown && !header.binding.progressBar.isShown)

        post(2)
        assertTrue(header.binding.tvCheckNow.isShown)
        header.performClick()
        assertEquals(true, DiyAiHelper.dialogVisibleState.value)
        // Tapping on success asks for the result dialog and hides the header.
        assertEquals(View.GONE, header.visibility)
    }
}
