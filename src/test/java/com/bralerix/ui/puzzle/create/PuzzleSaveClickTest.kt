/*
 * Checks the puzzle page's save button through a ScreenClickListener of kind 15. With a generated
 * bitmap, the click inserts one image into the media store and toasts the saved message. Without
 * one, a locked page shows an unlock dialog, while an unlocked page generates an image but saves
 * nothing. The activity is built and made visible for each test instance.
 */
package com.bralerix.ui.puzzle.create

import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import click.ScreenClickListener
import com.ikeyboard.theme.pink.love.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

/** The puzzle page's save click (ScreenClickListener kind 15). */
@RunWith(RobolectricTestRunner::class)
class PuzzleSaveClickTest {
    private val activity = Robolectric.buildActivity(PuzzleWallpaperActivity::class.java).setup().visible().get()

    private fun click() = ScreenClickListener(activity, 15).onClick(activity.binding.btnSave)

    @Test
    fun anExistingImageIsSaved() {
        activity.viewModel.generatedImage.value = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // Registers a stream for the first inserted image URI so the shadow resolver can take the
        // bytes the save writes.
        shadowOf(activity.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), ByteArrayOutputStream())
        click()
        assertEquals(1, shadowOf(activity.contentResolver).insertStatements.size)
        assertEquals(activity.getString(R.string.puzzle_saved), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutAnImageALockedPageAsksForTheUnlockAndAnUnlockedOneGenerates() {
        click()
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
        assertNull(activity.viewModel.generatedImage.value)

        // Setting isUnlocked on the view model skips the dialog, so the same click generates an
        // image instead.
        activity.viewModel.isUnlocked = true
        click()
        assertNotNull(activity.viewModel.generatedImage.value)
        assertTrue(shadowOf(activity.contentResolver).insertStatements.isEmpty())
    }
}
