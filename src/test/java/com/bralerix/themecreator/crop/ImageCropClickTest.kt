/*
 * Checks the crop screen's save click (ScreenClickListener id 9). With a picture, the saved crop
 * is returned with RESULT_OK and a non-empty file. With no picture, the screen finishes with
 * RESULT_CANCELED.
 */
package com.bralerix.themecreator.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import click.ScreenClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageCropClickTest {
    private fun open(data: Uri?) = Robolectric.buildActivity(ImageCropActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), ImageCropActivity::class.java).setData(data)).setup().get()

    private fun idleUntil(done: () -> Boolean) {
        // Polls up to 100 times with 20 ms sleeps while draining the main looper, then returns
        // without failing. The assertions that follow catch a timeout.
        repeat(100) { if (done()) return; Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun saveClickReturnsTheSavedCropOrCancelsWithoutAPicture() {
        val file = File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, "square.png")
        // A small blank 8 × 8 PNG is enough for the save to produce a file.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val page = open(Uri.fromFile(file))
        ScreenClickListener(page, 9).onClick(page.binding.btnSave)
        idleUntil { page.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        // The result's data Uri points at the saved file, which must hold bytes.
        assertTrue(File(shadowOf(page).resultIntent.data!!.path!!).length() > 0)

        val empty = open(null)
        // With no data Uri there is nothing to crop, and the same click cancels.
        ScreenClickListener(empty, 9).onClick(empty.binding.btnSave)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(empty.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).resultCode)
    }
}
