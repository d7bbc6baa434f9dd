/*
 * Robolectric tests for the sheet shown again for an AI background that was already generated.
 * openSheet() fills CustomThemeStore params the way the editor does, shows the sheet and drains
 * the main looper. Each test then clicks a button and checks where the item goes. With status 2
 * the apply button shows, and status 3 is used for the retry path.
 */
package ai.unlock

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.diy.theme.AiTestSupport
import app.diy.theme.DiyAiHelper
import com.quaberia.diy.theme.ai.AiChooseStyleActivity
import com.quaberia.diy.theme.res.bg.model.BgAiItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.CustomThemeStore

@RunWith(RobolectricTestRunner::class)
class AiUnlockAgainDialogFragmentTest {
    /**
     * A fully created activity whose fragment manager hosts the sheet.
     */
    private val editor = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val generated = AiTestSupport.newItem()

    /**
     * DiyAiHelper is a shared object, so cancelAll() runs after every test.
     */
    @After
    fun tearDown() = DiyAiHelper.cancelAll()

    /** As the editor's reset opens it for its generated AI background. */
    private fun openSheet(status: Int) = AiUnlockAgainDialogFragment().apply {
        generated.status = status
        // Points targetUri at originalUrl, matching the download_url argument below.
        generated.targetUri = generated.originalUrl
        arguments = Bundle().apply { putString("download_url", generated.originalUrl); putBoolean("is_new", false) }
        // The sheet takes its style list and generated item from these shared params, which is why
        // clearing them closes it.
        CustomThemeStore.params["item"] = BgAiItem(listOf(AiTestSupport.style))
        CustomThemeStore.params["generateItem"] = generated
        showSheet(editor.supportFragmentManager, "aiAgain")
        // Drains pending main-thread work so the sheet is added before the assertions run.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun applyHandsTheGeneratedBackgroundBackToTheEditor() {
        val sheet = openSheet(2)
        assertTrue(sheet.binding.btnApply.isShown)
        sheet.binding.btnApply.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Apply is expected to close the sheet and publish both the item and a visible-dialog flag
        // through DiyAiHelper.
        assertFalse(sheet.isAdded)
        assertEquals(generated, DiyAiHelper.itemState.value)
        assertEquals(true, DiyAiHelper.dialogVisibleState.value)
    }

    @Test
    fun retryAfterAFailureOpensTheStyleScreenWithThePicture() {
        val sheet = openSheet(3)
        sheet.binding.btnRetry.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Retry should start the style screen with the same picture URL and then dismiss the
        // sheet.
        val started = shadowOf(editor).nextStartedActivity
        assertEquals(AiChooseStyleActivity::class.java.name, started.component!!.className)
        assertEquals(generated.originalUrl, started.getStringExtra("download_url"))
        assertFalse(sheet.isAdded)
    }

    @Test
    fun withoutTheGeneratedItemTheSheetCloses() {
        // With no generated item in params, the sheet is expected to dismiss itself once it is
        // shown.
        CustomThemeStore.params.clear()
        val sheet = AiUnlockAgainDialogFragment().apply {
            arguments = Bundle().apply { putString("download_url", AiTestSupport.picture()) }
            showSheet(editor.supportFragmentManager, "aiAgain")
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isAdded)
    }
}
