/*
 * A Robolectric test of the upload sheet. Each of its three choices must dismiss the sheet, and
 * camera and gallery must reach the listener. An AdCoverManager listener registered on the
 * activity must see the cover shown and hidden once for each sheet.
 */
package ai.unlock

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.bralerix.plugin.ad.AdCoverManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AiUploadDialogFragmentTest {
    private val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Listener calls, in order.
     */
    private val clicks = mutableListOf<String>()
    /**
     * Cover events, in order.
     */
    private val covers = mutableListOf<String>()

    private fun openSheet() = AiUploadDialogFragment().apply {
        listener = object : AiUploadDialogFragment.UploadListener {
            override fun onCameraClick() { clicks += "camera" }
            override fun onGalleryClick() { clicks += "gallery" }
        }
        show(screen.supportFragmentManager, "aiUpload")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun cameraGalleryAndCancelEachCloseTheSheetAfterTheirChoice() {
        AdCoverManager.register(screen, object : AdCoverManager.OnCoverListener {
            override fun priority() = 0
            override fun onCoverShow() { covers += "show" }
            override fun onCoverHide() { covers += "hide" }
        })
        // A fresh sheet is opened for each choice, because every click dismisses its sheet.
        for (pick in listOf<(yj.DialogBgAiUploadBinding) -> android.view.View>({ it.llCamera }, { it.llGallery }, { it.tvCancel })) {
            val sheet = openSheet()
            pick(sheet.binding).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(sheet.isAdded)
        }
        // Cancel closes the sheet without calling the listener.
        assertEquals(listOf("camera", "gallery"), clicks)
        // Three sheets give three show and hide pairs.
        assertEquals(listOf("show", "hide", "show", "hide", "show", "hide"), covers)
    }
}
