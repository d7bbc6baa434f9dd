/*
 * Wraps four activity-result launchers registered on the fragment. A permission request leads to
 * the gallery picker or the camera, and both pickers end in deliver, which hands the listener one
 * Uri or null. Because the launchers are registered while this object is built, it must be
 * constructed no later than the fragment's onCreate. Camera photos become JPEG files in the cache,
 * delivered as file Uris.
 */
package oc

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import java.io.File

/** Picks a picture from the gallery or takes one with the camera for [compatFragment], asking for the permission first when needed. */
class ImagePickerHelper(val compatFragment: Fragment) {
    interface ResultListener {
        fun onImagePicked(uri: Uri?)
    }

    var listener: ResultListener? = null
    /** Set when a pick starts; only a pending pick reports its result. */
    var pending = false

    val pickImageLauncher = compatFragment.registerForActivityResult(ActivityResultContracts.GetContent(), ::deliver)
    private val cameraLauncher = compatFragment.registerForActivityResult(ActivityResultContracts.TakePicturePreview()) {
        deliver(it?.let(::save))
    }
    val storagePermissionLauncher = compatFragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // all() on an empty result map is true, so a request for no permissions goes straight to
        // the picker; any denial drops the pending pick without a report.
        if (it.values.all { granted -> granted }) pickImageLauncher.launch("image/*") else pending = false
    }
    val cameraPermissionLauncher = compatFragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        if (it.values.all { granted -> granted }) launchCamera() else pending = false
    }

    fun launchCamera() = cameraLauncher.launch(null)

    private fun deliver(uri: Uri?) {
        // Clearing pending before calling the listener makes any further result for the same pick
        // be ignored; a cancelled pick reports null.
        if (!pending) return
        pending = false
        listener?.onImagePicked(uri)
    }

    private fun save(photo: Bitmap): Uri {
        val file = File(compatFragment.requireContext().cacheDir, "camera_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }
}
