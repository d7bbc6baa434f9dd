/*
 * Tests DralaZaDialog's unlock and download sheets through the activity-scoped DralaZaViewModel.
 * The test takes that view model from ViewModelProvider for the same activity that hosts the
 * sheet. Taps on the sheet come out as one-shot events in the view model. View model updates such
 * as unlocking, progress, success, failure and type change the sheet's views once the main looper
 * is drained. A sheet is shown with the tag "UnlockDialog", and a second of looper time lets it
 * finish showing.
 */
package app.dralaza

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.ikeyboard.theme.pink.love.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DralaZaDialogTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * ViewModelProvider returns one instance per activity, so state set here is what the sheet
     * hosted by that activity observes.
     */
    private val viewModel = ViewModelProvider(activity)[DralaZaViewModel::class.java]

    private fun open(dialog: DralaZaDialog) = dialog.also {
        it.show(activity.supportFragmentManager, "UnlockDialog")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun unlockTapIsHandedToTheHostAndShowsLoading() {
        val sheet = open(DralaZaDialog.createUnlockDialog())
        var clicks = 0
        // getContentIfNotHandled yields each event once, so clicks counts taps and not
        // redeliveries.
        viewModel.unlockClick.observe(activity) { it.getContentIfNotHandled()?.let { clicks++ } }
        sheet.binding.btnUnlock.performClick()
        assertEquals(1, clicks)
        assertEquals("unlock_click", viewModel.action.value)

        // While unlocking, the button is hidden and the loading bar is shown; clearing the flag
        // brings the button back.
        viewModel.updateUnlocking(true)
        idle()
        assertEquals(View.GONE, sheet.binding.btnUnlock.visibility)
        assertEquals(View.VISIBLE, sheet.binding.loadingBar.visibility)
        viewModel.updateUnlocking(false)
        idle()
        assertEquals(View.VISIBLE, sheet.binding.btnUnlock.visibility)
    }

    @Test
    fun downloadShowsProgressThenOffersApply() {
        val sheet = open(DralaZaDialog.createDownloadDialog())
        assertEquals(View.VISIBLE, sheet.binding.flDownload.visibility)
        assertEquals(View.GONE, sheet.binding.tvAction.visibility)
        viewModel.updateProgress(42)
        // 101 comes after 42, yet the text stays "42%", so a value above 100 is not shown.
        viewModel.updateProgress(101)
        idle()
        assertEquals("42%", sheet.binding.progressText.text.toString())

        viewModel.onDownloadSuccess()
        idle()
        assertEquals(activity.getString(R.string.download_theme_success_text), sheet.binding.descriptionText.text.toString())
        // Apply emits true once and dismisses the sheet.
        sheet.binding.tvAction.performClick()
        idle()
        assertEquals(true, viewModel.applyClick.value?.getContentIfNotHandled())
        assertFalse(sheet.isAdded)
    }

    @Test
    fun failedDownloadIsToldAndBackToLockedOnTypeZero() {
        val sheet = open(DralaZaDialog.createDownloadDialog())
        // Setting unlockData to true on the download sheet makes it show the download_failed
        // toast.
        viewModel.unlockData.value = true
        idle()
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.download_failed)))
        // Type 0 hides the download area and shows the unlock button again.
        viewModel.updateType(0)
        idle()
        assertEquals(View.GONE, sheet.binding.flDownload.visibility)
        assertEquals(View.VISIBLE, sheet.binding.btnUnlock.visibility)
    }
}
