/*
 * Runs the puzzle wallpaper page with native graphics so its canvas is really drawn and encoded.
 * One test shows that saving does nothing until an image exists. It then checks that the generated
 * bitmap matches the canvas width, has the canvas background colour at its centre and is written
 * as a PNG into the media store. The other test shows that accepting the unlock dialog only starts
 * the rewarded ad, and that unlocking and generation wait for the earned reward.
 */
package com.bralerix.ui.puzzle.create

import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import app.ads.AdManager
import app.diy.theme.AiTestSupport.idleUntil
import com.google.android.gms.ads.rewarded.RewardedAd
import com.ikeyboard.theme.pink.love.R
import dornetec.UnlockRewardEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import valrovia.AdChannelRegistry
import valrovia.ValroViaImpl
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PuzzleWallpaperActivityTest {
    private val server = StubServer.start()
    /**
     * Field initialisers run in order, so the server is already running when the activity is
     * built.
     */
    private val activity = Robolectric.buildActivity(PuzzleWallpaperActivity::class.java).setup().visible().get()

    @After
    fun stop() = server.stop()

    @Test
    fun theGeneratedCanvasIsShownAndSavedAsAPngInPictures() {
        // With no generated image yet, saving must insert nothing.
        activity.saveGeneratedImage()
        assertTrue(shadowOf(activity.contentResolver).insertStatements.isEmpty())

        activity.generateImage()
        val image = activity.viewModel.generatedImage.value!!
        assertEquals(activity.binding.puzzleCanvas.width, image.width)
        // Only the centre pixel is compared, against the puzzle_canvas_bg colour resource.
        assertEquals(activity.getColor(R.color.puzzle_canvas_bg), image.getPixel(image.width / 2, image.height / 2))
        val png = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), png)
        activity.saveGeneratedImage()
        // Decoding the captured bytes shows that a readable image was written with the bitmap's
        // width.
        assertEquals(image.width, BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size()).width)
        val insert = shadowOf(activity.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("image/png", insert.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        assertEquals(activity.getString(R.string.puzzle_saved), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun onlyTheEarnedRewardOfTheUnlockVideoUnlocksAndGenerates() {
        idleUntil { AdManager.isInitialized() }
        UnlockRewardEvent.load(activity)
        idleUntil { UnlockRewardEvent.isReady() }
        val ad = (AdChannelRegistry.find(UnlockRewardEvent.oid) as ValroViaImpl).getCachedAds().first().ad as RewardedAd
        activity.showUnlockDialog()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Drains the main looper so every effect of the positive button has run before checking
        // that nothing is unlocked or generated yet.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.viewModel.isUnlocked)
        assertNull(activity.viewModel.generatedImage.value)

        ad.earnReward()
        // Generation starts only after earnReward, and isUnlocked is true by the time the image
        // exists.
        idleUntil { activity.viewModel.generatedImage.value != null }
        assertTrue(activity.viewModel.isUnlocked)
    }
}
