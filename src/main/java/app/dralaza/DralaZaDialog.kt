package app.dralaza

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import base.BaseBottomSheetFragment
import com.ikeyboard.theme.pink.love.R
import common.Event
import common.EventObserver
import common.onClick
import databinding.DialogThemeUnlockBinding
import extensions.hide
import extensions.show

class DralaZaDialog : BaseBottomSheetFragment<DialogThemeUnlockBinding>() {
    private var type = defaultType

    /**
     * Scoped to the parent fragment, so both screens share one instance and its events.
     */
    private val viewModel by viewModels<DralaZaViewModel>(ownerProducer = { requireParentFragment() })

    companion object {
        private const val defaultType = 0
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogThemeUnlockBinding.inflate(layoutInflater, container)

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Any value from unlockSource, true or false, is shown as a download failure.
        viewModel.unlockSource.observe(viewLifecycleOwner) {
            Toast.makeText(requireActivity(), R.string.download_failed, Toast.LENGTH_LONG).show()
        }
        viewModel.downloadSuccessSource.observe(viewLifecycleOwner) { showDownloadSuccess() }
        viewModel.progressSource.observe(viewLifecycleOwner) {
            // Values outside 0..100 are dropped and the last shown progress stays; e.g. 101
            // changes nothing.
            if (it in 0..100) {
                binding.downloadProgress.progress = it
                binding.progressText.text = "$it%"
            }
        }

        viewModel.typeEventSource.observe(viewLifecycleOwner, EventObserver({ updateForType(it) }, 0))

        viewModel.unlockingSource.observe(viewLifecycleOwner, EventObserver({
            if (it == true) {
                binding.btnUnlock.hide()
                binding.loadingBar.show()
                binding.flUnlock.show()
            } else showUnlock()
        }, 0))
        // Mirrors UnlockClickListener: the action label is set before the click event fires.
        binding.btnUnlock.onClick {
            viewModel.actionSource.setValue("unlock_click")
            viewModel.unlockClickSource.setValue(Event(Unit))
        }
        binding.tvAction.onClick {
            viewModel.actionSource.setValue("apply_click")
            viewModel.applySource.setValue(Event(true))
            dismissAllowingStateLoss()
        }
        // When adHelper is null, no ad is shown.
        viewModel.adHelper?.show(binding.adContainer, requireActivity(), false)
    }

    override fun initData() {
        // Without arguments, type stays defaultType 0, which shows the locked state.
        arguments?.also { type = it.getInt("key_type") }
        updateForType(type)

        binding.downloadProgress.progress = 0
        binding.progressText.text = "0%"
    }

    private fun showUnlock() {
        binding.btnUnlock.show()
        binding.loadingBar.hide()
        binding.flUnlock.show()
    }

    private fun showDownloadSuccess() {
        binding.flDownload.hide()
        binding.flUnlock.hide()
        binding.descriptionText.text = getString(R.string.download_theme_success_text)
        binding.tvAction.show()
    }

    // 1: downloading, 2: downloaded, anything else: locked
    private fun updateForType(type: Int) {
        when (type) {
            1 -> {
                binding.flDownload.show()
                binding.loadingBar.show()
                binding.flUnlock.hide()
                binding.descriptionText.text = getString(R.string.download_theme_description)
                binding.tvAction.hide()
            }
            2 -> {
                // Downloaded reuses the success layout, which also shows the apply action.
                showDownloadSuccess()
            }
            else -> {
                binding.flDownload.hide()
                // Hide the download area first; showUnlock then restores the button and container
                // and hides the spinner.
                showUnlock()
                binding.descriptionText.text = getString(R.string.unlock_watch_ad_hint_text)
                binding.tvAction.hide()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so it takes effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
    }
}
