/*
 * Checks the sound detail screen's Apply flow. While the app's keyboard is not both enabled and
 * the default input method, Apply opens keyboard setup and stores nothing. Once both hold, Apply
 * saves the sound's package name, turns sound on, loads it into KeySoundHolder and marks the view
 * model applied. The activity is reopened after the system settings change so it reads the new
 * state.
 */
package com.bralerix.sound.ui

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.ikeyboard.theme.pink.love.R
import com.zalrara.kikaguide.moduleBussiness.sound.model.Sound
import i0.KeySoundHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.SettingsPrefs

@RunWith(RobolectricTestRunner::class)
class SoundDetailActivityTest {
    /**
     * A getter, so each use fetches the current application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    private fun open() = Robolectric.buildActivity(
        SoundDetailActivity::class.java,
        Intent(context, SoundDetailActivity::class.java).putExtra("sound", Sound("Bubble", key = "bubble", type = 2, pkgName = "bubble.pkg"))
    ).setup().get()

    @Test
    fun applyLeadsToSetupUntilTheKeyboardIsSetUpThenAppliesTheSound() {
        var activity = open()
        activity.findViewById<View>(R.id.tvApply)!!.performClick()
        assertEquals(SetupKeyboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(SettingsPrefs.prefs().getString("sound_name", null))
        // Setup is started instead, and no preference or applied state changes.
        assertFalse(activity.viewModel.applied.value!!)

        // The method id is built from the package and class name, and it is what the default
        // setting below must match.
        val info = InputMethodInfo(context.packageName, "${context.packageName}.LatinIME", "Kb", null)
        shadowOf(context.getSystemService(InputMethodManager::class.java)).setEnabledInputMethodInfoList(listOf(info))
        // The keyboard must be both enabled and the default, so both are set.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, info.id)
        // A fresh activity checks the input method state again.
        activity = open()
        activity.findViewById<View>(R.id.tvApply)!!.performClick()
        // This time no activity starts, and the sound is applied in place.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("bubble.pkg", SettingsPrefs.prefs().getString("sound_name", null))
        assertTrue(SettingsPrefs.prefs().getBoolean("sound_enabled", false))
        assertTrue(KeySoundHolder.getInstance().sound != null)
        assertTrue(activity.viewModel.applied.value!!)

        activity.findViewById<View>(R.id.ivClose)!!.performClick()
        // Close finishes the screen.
        assertTrue(activity.isFinishing)
    }
}
