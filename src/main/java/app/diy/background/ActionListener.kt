/*
 * Forwards the upload dialog's gallery and camera choices to the host fragment, tracking each with
 * the view model's source before opening that picker.
 */
package app.diy.background

import ai.unlock.AiUploadDialogFragment
import app.torrazo.track.TrackManager

class ActionListener(private val host: BackgroundFragment) : AiUploadDialogFragment.UploadListener {
    override fun onGalleryClick() {
        TrackManager.trackUploadClick(host.viewModel.source, "Gallery")
        host.openGallery()
    }

    override fun onCameraClick() {
        TrackManager.trackUploadClick(host.viewModel.source, "Camera")
        host.openCamera()
    }
}
