/*
 * Tests the save button of DiyCompleteFragment, hosted in a plain AppCompatActivity. The finished
 * theme is read from CustomThemeStore. The click passes a copy that carries the unlocked types to
 * DiyPartSaveActivity through the same cache, and that page takes it out of the cache when it
 * starts.
 */
package com.quaberia.diy.theme.complete

import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import app.torrazo.track.TrackManager
import click.ScreenClickListener
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.CustomThemeStore

@RunWith(RobolectricTestRunner::class)
class DiyCompleteFragmentTest {

    @Test
    fun saveClickJoinsTheUnlockedTypesAndOpensTheSavePageWithTheThemeInTheCache() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)
        CustomThemeStore.params["key_custom_theme"] = DiyCompleteTheme().apply { imageBitmap = picture }
        val fragment = DiyCompleteFragment()
        // commitNow creates the fragment's view at once, so binding is ready for the clicks below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val click = ScreenClickListener(fragment, 4)

        // Nothing unlocked yet: the click does nothing.
        click.onClick(fragment.binding.btnSave)
        assertNull(shadowOf(activity).nextStartedActivity)

        // Two unlocked types and a pending unlock: the state the save click acts on.
        fragment.viewModel.unlockedTypes.addAll(listOf("font", "sound"))
        fragment.viewModel.unlockPending = true
        click.onClick(fragment.binding.btnSave)

        assertFalse(fragment.viewModel.unlockPending)
        assertEquals(2, TrackManager.unlockCount)
        val started = shadowOf(activity).nextStartedActivity
        val part = CustomThemeStore.params["key_save_part"] as DiyCompleteTheme
        // The types are joined with commas and compared as a set, so their order doesn't matter.
        assertEquals(setOf("font", "sound"), part.unlockedTypes.split(",").toSet())
        assertEquals(4 to 3, part.imageBitmap!!.width to part.imageBitmap!!.height)
        // Same size but a different bitmap object, so the saved part does not share its picture
        // with the editor's theme.
        assertNotSame(picture, part.imageBitmap)

        val savePage = Robolectric.buildActivity(DiyPartSaveActivity::class.java, started).setup().get()
        // The save page gets the very object from the cache and removes its key.
        assertSame(part, savePage.completeTheme)
        assertNull(CustomThemeStore.params["key_save_part"])
    }
}
