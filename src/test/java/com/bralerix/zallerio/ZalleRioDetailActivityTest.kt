/*
 * Checks that clicking the text input through ScreenClickListener first sends the user to
 * SetupKeyboardActivity. Once the app's own input method is enabled and set as default, the same
 * click instead focuses the field and shows the soft keyboard. The activity is built as a field,
 * so each test gets its own from JUnit's fresh test instance.
 */
package com.bralerix.zallerio

import android.os.Looper
import android.provider.Settings
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import androidx.test.core.app.ApplicationProvider
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import click.ScreenClickListener
import com.bralerix.zallerio.model.ZalleRioResouce
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ZalleRioDetailActivityTest {
    private val intent = ZalleRioDetailActivity.newIntent(ApplicationProvider.getApplicationContext(), ZalleRioResouce("Bubble", "Ⓐⓑⓒ", ""), "cool_font")
    private val activity = Robolectric.buildActivity(ZalleRioDetailActivity::class.java, intent).setup().get()
    private val imm = activity.getSystemService(InputMethodManager::class.java)

    @Test
    fun inputClickOpensTheSetupPageUntilTheKeyboardIsSetUpThenShowsTheKeyboard() {
        ScreenClickListener(activity, 7).onClick(activity.binding.editInput)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SetupKeyboardActivity::class.java.name, started.component?.className)
        // The setup page is told where it was opened from through a bundle under "extra_bundle".
        assertEquals("coolfonts_page_ownfont", started.getBundleExtra("extra_bundle")?.getString("source"))

        // The id of this InputMethodInfo joins the package and the service class name.
        // DEFAULT_INPUT_METHOD must hold that id for the keyboard to count as the default.
        val info = InputMethodInfo(activity.packageName, "${activity.packageName}.LatinIME", "Kb", null)
        shadowOf(imm).setEnabledInputMethodInfoList(listOf(info))
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, info.id)
        ScreenClickListener(activity, 7).onClick(activity.binding.editInput)
        // 200 ms of fake time lets any delayed focus or keyboard request run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        // null means the second click launched nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.binding.editInput.hasFocus())
        assertTrue(shadowOf(imm).isSoftInputVisible)
    }
}
