/*
 * Shows a bottom sheet that unlocks content through an ad, then shows download progress and
 * finally an apply button. A presenter supplied by the factory drives it: the sheet registers as
 * the presenter's view and listens to the presenter's ad unit, which calls back into the show
 * methods. Each show method hides the other sections, so one state is on screen at a time.
 * Arguments are built up in a shared companion bundle and moved into each new instance when it is
 * created.
 */
package ui.unlock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import ads.AdListener
import base.BaseBottomSheetFragment
import com.ikeyboard.theme.pink.love.R
import com.bralerix.plugin.track.TrackSpec
import contract.UnlockPresenter
import contract.UnlockView
import databinding.UnlockSheetBinding
import extensions.gone as hide
import extensions.visible as show
import tracking.copyTo

class UnlockSheetFragment : BaseBottomSheetFragment<UnlockSheetBinding>(), UnlockView {
    /**
     * Set only through Factory.newInstance and never written to the arguments, so a sheet rebuilt
     * from its saved state has no presenter and closes itself in onCreate.
     */
    private var presenter: UnlockPresenter? = null
    /**
     * Set inside the requestAd callback and cleared by the next onError or onRewarded, so only one
     * of them acts on a pending request.
     */
    private var awaitingReward = false

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): UnlockSheetBinding {
        return UnlockSheetBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
        if (savedInstanceState != null && presenter == null) dismissAllowingStateLoss()
    }

    override fun setupListeners() {
        // The listener is removed in onDestroyView, so each view creation registers it once.
        presenter?.adUnit()?.addListener(downloadListener)
        presenter?.adLoader()?.load(binding.cardUnlockAd, requireActivity())
        binding.btnUnlockAd.setOnClickListener { startUnlock() }
        binding.btnApply.setOnClickListener {
            presenter?.onApply(requireActivity())
        }
    }

    override fun applyArguments() {
        // A missing argument reads as 0; only mode 1 opens straight into progress, and any other
        // value shows the unlock content.
        val mode = arguments?.getInt("key_mode_params", 0) ?: 0
        if (mode == 1) {
            binding.tvUnlockTitle.text = getString(R.string.keyboards_downloading)
            binding.llUnlockContent.hide()
            binding.progressBarDownload.root.visibility = View.VISIBLE
        } else {
            binding.llUnlockContent.visibility = View.VISIBLE
            binding.progressBarDownload.root.hide()
        }
        // The apply button stays hidden until showDownloadComplete shows it.
        binding.btnApply.hide()
        val applyTitle = arguments?.getString("extra_apply_btn_title")
        // A null or empty title keeps the layout's default text.
        if (applyTitle.isNullOrEmpty().not()) {
            binding.btnApply.text = applyTitle
        }
        // The view is attached here, once the binding exists, and detached in onDestroyView, so
        // presenter callbacks reach only a live view.
        presenter?.setView(this)
        arguments?.let {
            val spec = TrackSpec()
            copyTo(spec, it.getParcelable<TrackSpec>("track_spec"))
            spec.type
        }
    }

    fun startUnlock() {
        // The block only switches the sheet to progress and arms awaitingReward; the presenter
        // decides when it runs.
        presenter?.requestAd(requireActivity()) {
            awaitingReward = true
            binding.llUnlockContent.hide()
            binding.progressBarDownload.root.show()
            binding.btnApply.hide()
        }
    }

    /**
     * Reached from the listener's onDownloaded, it shows the presenter's title and starts the
     * download.
     */
    fun showUnlocked() {
        binding.btnDownload.hide()
        binding.llUnlockContent.hide()
        binding.progressBarDownload.root.hide()
        binding.btnApply.hide()
        binding.tvUnlockTitle.text = presenter?.title()
        presenter?.startDownloading()
    }

    override fun showProgress() {
        binding.btnDownload.hide()
        binding.btnApply.hide()
        binding.llUnlockContent.hide()
        binding.progressBarDownload.root.show()
    }

    override fun showDownloadButton() {
        binding.llUnlockContent.hide()
        binding.progressBarDownload.root.hide()
        binding.btnApply.hide()
        binding.btnDownload.show()
        val downloadTitle = arguments?.getString("extra_download_btn_title")
        if (downloadTitle.isNullOrEmpty().not()) {
            binding.btnDownload.text = downloadTitle
        }
        // Each call replaces the previous click listener, so repeated calls do not stack handlers.
        binding.btnDownload.setOnClickListener {
            presenter?.startDownloading()
        }
    }

    override fun showDownloadComplete() {
        binding.btnDownload.hide()
        binding.tvUnlockTitle.text = getString(R.string.download_success_tip)
        val title = arguments?.getString("extra_apply_title")
        if (title.isNullOrEmpty().not()) {
            binding.tvUnlockTitle.text = title
        }
        binding.progressBarDownload.root.hide()
        binding.llUnlockContent.hide()
        binding.btnApply.show()
    }

    override fun updateProgress(progress: Int) {
        // The bar is shown on the first update in case a state change had hidden it.
        if (binding.progressBarDownload.root.visibility != View.VISIBLE) {
            binding.progressBarDownload.root.show()
        }
        binding.progressBarDownload.progressBar.progress = progress
    }

    override fun onDestroyView() {
        presenter?.setView(null)
        // The view is detached and the listener removed before super, while the binding still
        // exists.
        presenter?.adUnit()?.removeListener(downloadListener)
        super.onDestroyView()
    }

    private val downloadListener: AdListener = object : AdListener() {
        override fun onError(oid: String, errorMsg: String) {
            // A failed request brings the unlock button back, so the user can ask again.
            if (awaitingReward) {
                binding.llUnlockContent.show()
                binding.progressBarDownload.root.hide()
            }
            awaitingReward = false
        }

        override fun onRewarded(oid: String) {
            if (awaitingReward) {
                // The flag is cleared before show, so a second rewarded callback does not show the
                // ad unit again.
                awaitingReward = false
                presenter?.adUnit()?.show(requireActivity())
            }
        }

        override fun onDownloaded(oid: String) {
            super.onDownloaded(oid)
            showUnlocked()
        }
    }

    /**
     * Setters chain on the shared pendingArgs, and newInstance consumes them.
     */
    class Factory {
        fun newInstance(resourceOwner: UnlockPresenter): UnlockSheetFragment {
            val bundle = Bundle()
            // Copying then clearing means setter calls apply only to the next created instance.
            // Because the bundle is static, calls made through any Factory feed the same instance.
            bundle.putAll(pendingArgs)
            pendingArgs.clear()
            return UnlockSheetFragment().apply {
                presenter = resourceOwner
                arguments = bundle
            }
        }

        fun setMode(modeInt: Int): Factory {
            pendingArgs.putInt("key_mode_params", modeInt)
            return this
        }

        fun setTrackSpec(spec: TrackSpec?): Factory {
            pendingArgs.putParcelable("track_spec", spec)
            return this
        }

        fun show(fragment: UnlockSheetFragment, manager: FragmentManager) {
            fragment.showSheet(manager, "UnlockSheetFragment")
        }
    }

    companion object {
        /**
         * One Factory shared by all callers.
         */
        val factory = Factory()

        // Arguments collected by the factory and handed to the next created instance
        val pendingArgs = bundleOf()
    }
}
