/*
 * Crops a known picture in ImageCropActivity and checks the on-screen crop and the file saved by
 * SaveCroppedImageTask. The source is 100 × 50 with a colour edge at column 50, so the expected
 * pixels show where the crop window sits. The task is run directly, and the main looper is drained
 * so the activity can set its result and finish.
 */
package com.bralerix.themecreator.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import crop.SaveCroppedImageTask
import kotlinx.coroutines.runBlocking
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
class ImageCropActivityTest {

    /** A 100x50 picture: red left half, blue right half. */
    private fun picture(): Uri {
        val bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)
        for (x in 0 until 100) for (y in 0 until 50) bitmap.setPixel(x, y, if (x < 50) Color.RED else Color.BLUE)
        val file = File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, "source.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun savesTheCentreCropAndReturnsItsUri() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ImageCropActivity::class.java)
            .setData(picture()).putExtra("ViewportRatio", 0.5f)
        val activity = Robolectric.buildActivity(ImageCropActivity::class.java, intent).setup().get()

        val crop = activity.binding.cropView.getCroppedBitmap()!!
        // A 0.5 width-to-height ratio on the 50 px tall image gives a crop 25 px wide and the full
        // 50 px tall.
        assertEquals(25 to 50, crop.width to crop.height)
        // Columns 37..61 of the source: the middle, across the red/blue edge.
        assertEquals(listOf(Color.RED, Color.BLUE), listOf(crop.getPixel(0, 0), crop.getPixel(24, 49)))

        // The task is invoked with the runBlocking scope, so it finishes before the looper is
        // drained.
        runBlocking { SaveCroppedImageTask(activity.viewModel, activity, crop)(this) }
        shadowOf(activity.mainLooper).idle()

        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = File(result.data!!.path!!).inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(25 to 50, saved.width to saved.height)
        // Source columns 37 + 12 = 49 and 37 + 13 = 50 fall on either side of the edge, so the
        // saved file keeps the crop's exact position.
        assertEquals(listOf(Color.RED, Color.BLUE), listOf(saved.getPixel(12, 10), saved.getPixel(13, 10)))
    }
}
