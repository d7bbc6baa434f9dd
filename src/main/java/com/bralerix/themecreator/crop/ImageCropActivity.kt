/*
 * Loads the picture named by the intent's data into the crop view and answers the caller with the
 * view model's crop result.
 */
package com.bralerix.themecreator.crop

import android.content.Intent
import click.ScreenClickListener
import android.graphics.BitmapFactory
import androidx.activity.viewModels
import base.BindingActivity
import crop.ImageCropViewModel
import databinding.ActivityImageCropBinding

/** Crops the picture of the intent's data at the "ViewportRatio" extra and returns the saved crop's uri. */
class ImageCropActivity : BindingActivity<ActivityImageCropBinding>() {
    val viewModel: ImageCropViewModel by viewModels()

    override fun createBinding() = ActivityImageCropBinding.inflate(layoutInflater)

    override fun initView() {
        // Defaults to 1, a square crop, when the extra is missing.
        binding.cropView.viewportRatio = intent.getFloatExtra("ViewportRatio", 1f)
        binding.btnSave.setOnClickListener(ScreenClickListener(this, 9))
        intent.data?.let { uri ->
            contentResolver.openInputStream(uri)?.use { binding.cropView.setImageBitmap(BitmapFactory.decodeStream(it)) }
        }
    }

    override fun observeViewModel() {
        viewModel.cropResult.observe(this) { uri ->
            setResult(if (uri != null) RESULT_OK else RESULT_CANCELED, Intent().setData(uri))
            finish()
        }
    }
}
