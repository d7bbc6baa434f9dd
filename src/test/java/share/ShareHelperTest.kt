/*
 * Checks that ShareHelper.shareText wraps a plain-text ACTION_SEND intent in a system chooser and
 * starts it. sent() asserts the chooser action and unwraps the inner intent from EXTRA_INTENT, so
 * both tests read the shared text through it.
 */
package share

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareHelperTest {
    private fun sent(chooser: Intent): Intent {
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // !! fails the test when the chooser carries no inner intent.
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun sharingOpensTheSystemChooserWithThePlainText() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ShareHelper.shareText(activity, "(^_^)")
        val send = sent(shadowOf(activity).nextStartedActivity)
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("(^_^)", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun sharingFromTheAppContextStartsTheChooserInANewTask() {
        val app = RuntimeEnvironment.getApplication()
        // The application context is not an activity, unlike in the first test.
        ShareHelper.shareText(app, "hi")
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals("hi", sent(chooser).getStringExtra(Intent.EXTRA_TEXT))
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // chooser must carry it here.
        assertTrue(chooser.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
