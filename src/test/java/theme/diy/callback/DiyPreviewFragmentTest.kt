/*
 * Tests DiyPreviewFragment's controls against a CreateThemeViewModel scoped to its activity
 * through AppViewModelFactory. The first test sets a background image and waits for its bitmap. It
 * then walks the pages that pendingCount selects (0 for blur, 1 for key-border opacity, 2 for font
 * colour and alpha) and checks that each slider or swatch changes both the custom theme and the
 * preview keys. The second test checks that changing only the text alpha clears isSaved on a saved
 * theme.
 */
package theme.diy.callback

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import factory.AppViewModelFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ralvito.CreateThemeViewModel
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class DiyPreviewFragmentTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Scoped to the activity; the assertions rely on the fragment working on this same instance.
     */
    private val viewModel = ViewModelProvider(activity, AppViewModelFactory.create(activity))[CreateThemeViewModel::class.java]

    private fun idleUntil(done: () -> Boolean) {
        // Polls up to 100 times at 20 ms each, about 2 seconds, and returns early once done. It
        // gives up silently, so a timeout shows up as the next assertion failing.
        repeat(100) { if (done()) return; Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Calls the listener directly with fromUser = true, as a user drag would, without moving the
     * bar itself.
     */
    private fun slide(bar: SeekBar, value: Int) = shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, value, true)

    @Test
    fun previewControlsChangeTheKeyboardThroughTheViewModel() {
        // Writes a real 60x40 RGB PNG with ImageIO so that the view model has a file to decode.
        val png = File.createTempFile("diybg", ".png").also { ImageIO.write(BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", it) }
        viewModel.setBgImage(Uri.fromFile(png), "", false, true, null)
        // The bitmap is set asynchronously, so the test waits for it before adding the fragment.
        idleUntil { viewModel.backgroundBitmap != null }
        val fragment = DiyPreviewFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val b = fragment.binding
        val theme = viewModel.customTheme

        // pendingCount starts at 0, which shows the blur page and hides the alpha page.
        assertTrue(b.diyBlurLayout.isShown && b.diyAlphaLayout.visibility == View.GONE)
        slide(b.diyBlurLayout.seekBar, 40)
        // Blurring also finishes asynchronously, so the test waits for theme.blur to reach 40.
        idleUntil { theme.blur == 40f }
        val shown = (b.kbLayout.backgroundView.drawable as BitmapDrawable).bitmap
        // The preview shows the blurred copy, not the original background.
        assertSame(viewModel.blurredBitmap, shown)
        assertNotSame(viewModel.backgroundBitmap, shown)

        viewModel.pendingCount = 1
        // refresh() re-reads pendingCount and switches the visible page.
        fragment.refresh()
        assertTrue(b.diyAlphaLayout.isShown && !b.diyBlurLayout.isShown)
        slide(b.diyAlphaLayout.seekBar, 100)
        assertEquals(100, theme.keyBorderOpacity)
        // ushr 24 takes the alpha byte, so an opacity of 100 shows up as alpha 100.
        assertEquals(100, (b.kbLayout.keys[0].background as GradientDrawable).color!!.defaultColor ushr 24)

        viewModel.pendingCount = 2
        fragment.refresh()
        assertTrue(b.diyFontLayout.isShown && b.flKbControl2.isShown && !b.diyAlphaLayout.isShown)
        b.diyFontLayout.swatches[1].performClick()
        // Swatch index 1 gives opaque black key text.
        assertEquals(0xFF000000.toInt(), b.kbLayout.keys[0].currentTextColor)
        slide(b.diyFontAlphaLayout.seekBar, 128)
        // Alpha 128 on black is 0x80 in the top byte: 0x80000000.
        assertEquals(0x80000000.toInt(), b.kbLayout.keys[0].currentTextColor)
        // A changed theme must not still be marked as saved.
        assertFalse(viewModel.hasChanges && theme.isSaved)
    }

    @Test
    fun changingOnlyTheTextAlphaOfASavedThemeMarksItUnsaved() {
        val fragment = DiyPreviewFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        viewModel.customTheme.isSaved = true
        slide(fragment.binding.diyFontAlphaLayout.seekBar, 128)
        // The fragment is added without any background image, so only the text alpha has changed.
        assertFalse(viewModel.customTheme.isSaved)
        assertTrue(viewModel.hasChanges)
    }
}
