/*
 * Bottom sheet that lets the user choose camera or gallery as the upload source and forwards the
 * choice to listener. An ad cover is added in onCreate and removed in onDestroy, so the two calls
 * stay paired for each dialog instance.
 */
package ai.unlock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ikeyboard.theme.pink.love.R
import com.bralerix.plugin.ad.AdCoverManager
import base.BaseBottomSheetFragment
import yj.DialogBgAiUploadBinding

class AiUploadDialogFragment : BaseBottomSheetFragment<DialogBgAiUploadBinding>() {

    override fun setupListeners() {
        // Each choice notifies listener, if set, before dismissing; cancel only dismisses.
        binding.llCamera.setOnClickListener {
            listener?.onCameraClick()
            dismiss()
        }
        binding.llGallery.setOnClickListener {
            listener?.onGalleryClick()
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
    }

    var listener: UploadListener? = null

    interface UploadListener {
        fun onCameraClick()
        fun onGalleryClick()
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogBgAiUploadBinding {
        return DialogBgAiUploadBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)

        AdCoverManager.addCover()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing listener here stops the dialog from holding its caller after destruction.
        listener = null
        AdCoverManager.removeCover()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
