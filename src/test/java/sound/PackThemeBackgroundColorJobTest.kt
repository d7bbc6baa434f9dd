/*
 * Checks that KeyboardSoundTryActivity applies one background colour to both its action bar and
 * the window's status bar. The main looper is drained after setup so that posted work finishes
 * before the colours are read.
 */
package sound

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import com.bralerix.sound.ui.KeyboardSoundTryActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PackThemeBackgroundColorJobTest {
    @Test
    fun backgroundColourTintsActionBarAndStatusBar() {
        val activity = Robolectric.buildActivity(KeyboardSoundTryActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The literal is a Long because it exceeds Int's signed range; toInt() keeps the same 32
        // ARGB bits.
        val purple = 0xFF5E35B1.toInt()
        // The cast fails if the action bar's background is not a plain ColorDrawable.
        assertEquals(purple, (activity.binding.actionBar.background as ColorDrawable).color)
        assertEquals(purple, activity.window.statusBarColor)
    }
}
