/*
 * Bottom sheet that shows a theme as locked, downloading or downloaded, fed by the activity-scoped
 * view model. bindViews subscribes to the view model's sources and wires both buttons; observeData
 * then reads the launch type and draws the first state. Later type changes arrive as events and go
 * through updateForType, and the observer classes reach into binding and the show helpers
 * directly.
 */
package app.dralaza

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.ads.AdLoader
import base.BaseBottomSheetFragment
import com.ikeyboard.theme.pink.love.R
import common.EventObserver
import common.onClick
import databinding.DialogThemeUnlockBinding
import extensions.gone as hide
import extensions.visible as show

class DralaZaDialog : BaseBottomSheetFragment<DialogThemeUnlockBinding>() {
    /**
     * Starts locked and is replaced only by the "key_type" argument, so createUnlockDialog stays
     * locked while createDownloadDialog opens in the downloading state.
     */
    private var type = defaultType

    /**
     * Scoped to the host activity, so the detail page and this sheet share one instance and its events.
     */
    internal val viewModel by activityViewModels<DralaZaViewModel>()

    companion object {
        private const val defaultType = 0

        /** Asked when the close button is tapped: the sheet closes only when it answers true. */
        @JvmField var dismissCondition: (() -> Boolean)? = null

        fun createUnlockDialog() = DralaZaDialog()

        fun createDownloadDialog() = DralaZaDialog().apply { arguments = bundleOf("key_type" to 1) }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogThemeUnlockBinding.inflate(layoutInflater, container)

    override fun bindViews() {
        // viewLifecycleOwner ties these observers to the view, so they stop when the view is
        // destroyed even if the fragment instance survives.
        viewModel.unlockSource.observe(viewLifecycleOwner, DownloadFailedObserver(this))
        viewModel.downloadSuccessSource.observe(viewLifecycleOwner, ApplyStateObserver(this))
        viewModel.progressSource.observe(viewLifecycleOwner, DownloadProgressObserver(this))
        viewModel.typeEventSource.observe(viewLifecycleOwner, EventObserver(ThemeTypeSetter(this)))
        viewModel.unlockingSource.observe(viewLifecycleOwner, EventObserver(UnlockLoadingObserver(this)))
        binding.btnUnlock.onClick(UnlockClickListener(this))
        binding.tvAction.onClick(ApplyClickListener(this))
        // The ad loads only when the host has already set adHelper on the shared view model;
        // otherwise the container is left alone.
        viewModel.adHelper?.let { AdLoader.loadAd(it, binding.adContainer, requireActivity(), false) }
    }

    override fun observeData() {
        // Bundle.getInt returns 0 for a missing key, which falls into the locked branch.
        arguments?.also { type = it.getInt("key_type") }
        updateForType(type)

        // Reset each time the view is bound, so a reopened sheet shows 0% until a progress update
        // arrives.
        binding.downloadProgress.progress = 0
        binding.progressText.text = "0%"
    }

    /**
     * Puts the unlock button back in place of the loading bar; UnlockLoadingObserver calls it when
     * unlocking ends.
     */
    internal fun showUnlock() {
        binding.btnUnlock.show()
        binding.loadingBar.hide()
        binding.flUnlock.show()
    }

    internal fun showDownloadSuccess() {
        binding.flDownload.hide()
        binding.flUnlock.hide()
        binding.descriptionText.text = getString(R.string.download_theme_success_text)
        binding.tvAction.show()
    }

    // 1: downloading, 2: downloaded, anything else: locked
    internal fun updateForType(type: Int) {
        when (type) {
            1 -> {
                binding.flDownload.show()
                binding.loadingBar.show()
                binding.flUnlock.hide()
                binding.descriptionText.text = getString(R.string.download_theme_description)
                binding.tvAction.hide()
            }
            2 -> {
                showDownloadSuccess()
            }
            else -> {
                binding.flDownload.hide()
                showUnlock()
                binding.descriptionText.text = getString(R.string.unlock_watch_ad_hint_text)
                binding.tvAction.hide()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is created; STYLE_NO_FRAME drops the default dialog frame.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
    }
}
