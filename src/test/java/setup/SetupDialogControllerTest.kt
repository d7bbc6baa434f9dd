/*
 * Tests the keyboard-setup prompt: which dialog class SetupDialogController shows for each
 * activate_pop_style value, how each step row reads and reacts, and how closing reports the tapped
 * row. Keyboard state is faked in two places: the enabled input-method list on the shadow
 * InputMethodManager and the DEFAULT_INPUT_METHOD secure setting. PickerShadow records calls to
 * showInputMethodPicker. Each test sets the style and keyboard state first, then builds an
 * activity and drains the main looper before reading the dialog's views by resource name.
 */
package setup

import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInputMethodManager
import remoteconfig.RemoteConfig

@Implements(InputMethodManager::class)
class PickerShadow : ShadowInputMethodManager() {
    @Implementation
    fun showInputMethodPicker() {
        pickerShown = true
    }

    companion object {
        /**
         * A shared static flag that only the test itself resets, so it must be cleared right
         * before the action under check.
         */
        var pickerShown = false
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PickerShadow::class])
class SetupDialogControllerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Pushes one activate_pop_style value into RemoteConfig; each test calls it before anything is
     * shown.
     */
    private fun style(value: String) = RemoteConfig.update(mapOf("activate_pop_style" to value))

    /**
     * enabled decides whether the app's own IME is in the enabled list. chosen decides whether the
     * default-input-method setting holds that IME's id or an unrelated id. For example,
     * enabled=true with chosen=false is the state in which getSetupStep returns 2.
     */
    private fun keyboard(enabled: Boolean, chosen: Boolean) {
        val imm = context.getSystemService(InputMethodManager::class.java)
        // The id is built from the package and the LatinIME class name, so it is the same id that
        // is written into the setting below.
        val info = InputMethodInfo(context.packageName, "${context.packageName}.LatinIME", "Kb", null)
        shadowOf(imm).setEnabledInputMethodInfoList(if (enabled) listOf(info) else emptyList())
        Settings.Secure.putString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, if (chosen) info.id else "other/.Ime")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * single() fails if no dialog fragment, or more than one, is attached, so each check assumes
     * exactly one prompt.
     */
    private fun prompt(activity: AppCompatActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()

    /**
     * Looks a view up by its resource name; !! turns a missing id into an immediate failure.
     */
    private fun view(fragment: DialogFragment, id: String): View =
        fragment.requireView().findViewById(context.resources.getIdentifier(id, "id", context.packageName))!!

    private fun text(fragment: DialogFragment, id: String) = (view(fragment, id) as TextView).text.toString()

    @Test
    fun showsTheConfiguredStyleAtTheGivenStep() {
        // Styles "0", "1" and "2" map to BottomSetupDialog, SetupStepFragment and
        // SetupStepFragment2. Each round uses a fresh activity, so earlier prompts never trip
        // single().
        for ((value, type) in listOf("0" to BottomSetupDialog::class, "1" to SetupStepFragment::class, "2" to SetupStepFragment2::class)) {
            style(value)
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val controller = SetupDialogController()
            // Showing at step 2 means step 1 is rendered as done: its finish mark is visible and
            // its row can't be clicked.
            controller.show(2, activity.supportFragmentManager, "Pink")
            idle()
            val prompt = prompt(activity)
            assertEquals(type, prompt::class)
            assertTrue(controller.isShowing())
            assertEquals("Step 1: done", text(prompt, "step1"))
            assertEquals("Step 2: tap here", text(prompt, "step2"))
            assertEquals(View.VISIBLE, view(prompt, "ivStep1Finish").visibility)
            assertFalse(view(prompt, "llStep1").isClickable)
        }
    }

    @Test
    fun stepOneOpensTheKeyboardSettingsAndStepTwoThePicker() {
        style("")
        keyboard(enabled = false, chosen = false)
        // With neither step done, SetupKeyboardActivity shows the prompt by itself during setup.
        val screen = Robolectric.buildActivity(SetupKeyboardActivity::class.java).setup()
        val activity = screen.get()
        idle()
        view(prompt(activity), "llStep1").performClick()
        idle()
        // Tapping step 1 opens the system input-method settings screen.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        keyboard(enabled = true, chosen = false)
        // Pausing and resuming makes the activity re-read the keyboard state, so the same prompt
        // now reports step 1 as done.
        screen.pause().resume()
        idle()
        assertEquals("Step 1: done", text(prompt(activity), "step1"))

        style("2")
        keyboard(enabled = true, chosen = false)
        val second = Robolectric.buildActivity(SetupKeyboardActivity::class.java).setup().get()
        idle()
        // Cleared just before the tap so that the assertion sees only this click.
        PickerShadow.pickerShown = false
        view(prompt(second), "llStep2").performClick()
        assertTrue(PickerShadow.pickerShown)
    }

    @Test
    fun aDoneStepShowsAsDone() {
        style("2")
        keyboard(enabled = true, chosen = false)
        val activity = Robolectric.buildActivity(SetupKeyboardActivity::class.java).setup().get()
        idle()
        val prompt = prompt(activity)
        assertEquals("Step 2: tap here", text(prompt, "step2"))
        keyboard(enabled = true, chosen = true)
        // refreshSetup updates the prompt already on screen; the fragment captured before the
        // refresh is read again.
        activity.refreshSetup()
        assertEquals("Step 2: done", text(prompt, "step2"))
        assertEquals(View.VISIBLE, view(prompt, "ivStep2Finish").visibility)
        assertFalse(view(prompt, "llStep2").isClickable)
    }

    @Test
    fun closingReportsTheTappedRowThroughTheFragmentResult() {
        style("")
        keyboard(enabled = false, chosen = false)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val codes = mutableListOf<String?>()
        // Collects each result_code_setup value sent under the request key, in arrival order.
        activity.supportFragmentManager.setFragmentResultListener("request_code_setup", activity) { _, result ->
            codes += result.getString("result_code_setup")
        }
        val controller = SetupDialogController()
        controller.show(1, activity.supportFragmentManager, null)
        idle()
        // Tapping step 1 closes the prompt and reports "step1".
        view(prompt(activity), "llStep1").performClick()
        idle()
        controller.show(1, activity.supportFragmentManager, null)
        idle()
        // Tapping the view named blocking closes the prompt with an empty code, after which the
        // controller no longer reports showing.
        view(prompt(activity), "blocking").performClick()
        idle()
        assertFalse(controller.isShowing())
        style("1")
        // A new controller at step 2 with style "1" reports "step2" when that row is tapped.
        SetupDialogController().show(2, activity.supportFragmentManager, null)
        idle()
        view(prompt(activity), "llStep2").performClick()
        idle()
        // One code per closing, in tap order: step1, the empty code, then step2.
        assertEquals(listOf("step1", "", "step2"), codes)
    }

    @Test
    fun setupStepFollowsTheKeyboardState() {
        // getSetupStep returns 1 while the IME is not enabled, even if it is the default. It
        // returns 2 when the IME is enabled but not the default, and 0 when both hold.
        keyboard(enabled = false, chosen = true)
        assertEquals(1, context.getSetupStep())
        keyboard(enabled = true, chosen = false)
        assertEquals(2, context.getSetupStep())
        keyboard(enabled = true, chosen = true)
        assertEquals(0, context.getSetupStep())
    }
}
