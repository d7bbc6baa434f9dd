/*
 * Builds a wallpaper image from the puzzle canvas view, shows it in the result view and saves it
 * to the media store. Generating can be gated by a reward video, whose reward marks the view model
 * unlocked and generates the image at once.
 */
package com.bralerix.ui.puzzle.create

import android.content.ContentValues
import click.ScreenClickListener
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import ad.RewardAdListener
import base.BindingActivity
import com.ikeyboard.theme.pink.love.R
import databinding.ActivityPuzzleWallpaperBinding
import dornetec.UnlockRewardEvent
import puzzle.PuzzleWallpaperViewModel

/** Makes a wallpaper from the puzzle canvas (the picture in the intent's data): generate, unlock, save. */
class PuzzleWallpaperActivity : BindingActivity<ActivityPuzzleWallpaperBinding>() {
    val viewModel: PuzzleWallpaperViewModel by viewModels()

    private val rewardListener = object : RewardAdListener() {
        override fun onRewarded(oid: String) {
            viewModel.isUnlocked = true
            generateImage()
        }
    }

    override fun createBinding() = ActivityPuzzleWallpaperBinding.inflate(layoutInflater)

    override fun handleIntent() {
        // Without intent data, the puzzle view keeps its default image.
        intent.data?.let(binding.ivPuzzle::setImageURI)
    }

    override fun initView() {
        binding.btnSave.setOnClickListener(ScreenClickListener(this, 15))
    }

    override fun observeViewModel() {
        // Each new generated bitmap replaces the one shown in the result view.
        viewModel.generatedImage.observe(this, binding.ivResult::setImageBitmap)
    }

    /** Draws the canvas as it is shown into the generated image. */
    fun generateImage() {
        val canvasView = binding.puzzleCanvas
        // Sizes are at least 1 because createBitmap rejects zero sizes, as happens before the
        // canvas is laid out.
        val image = Bitmap.createBitmap(canvasView.width.coerceAtLeast(1), canvasView.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // The bitmap matches the view's pixel size, not the size of any source image.
        canvasView.draw(Canvas(image))
        viewModel.generatedImage.value = image
    }

    /** Saves the generated image as a PNG in Pictures. */
    fun saveGeneratedImage() {
        // Nothing happens until an image has been generated.
        val image = viewModel.generatedImage.value ?: return
        val values = ContentValues().apply {
            // The current time in the name keeps each save's display name distinct.
            put(MediaStore.Images.Media.DISPLAY_NAME, "puzzle_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        // True only when the entry was created, its stream opened and compress succeeded.
        val saved = uri != null && contentResolver.openOutputStream(uri)?.use { image.compress(Bitmap.CompressFormat.PNG, 100, it) } == true
        Toast.makeText(this, if (saved) R.string.puzzle_saved else R.string.puzzle_save_failed, Toast.LENGTH_SHORT).show()
    }

    /** Offers a reward video whose reward unlocks generating. */
    fun showUnlockDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.puzzle_unlock_message)
            .setPositiveButton(R.string.unlock) { _, _ ->
                if (UnlockRewardEvent.isReady()) {
                    UnlockRewardEvent.show(this, rewardListener)
                } else {
                    UnlockRewardEvent.load(this)
                    Toast.makeText(this, R.string.video_loading, Toast.LENGTH_SHORT).show()
                }
            }
            .show()
    }
}
