/*
 * Bottom-sheet dialog that shows the progress of an AI background job held in the shared activity
 * view model and drives its unlock through buttons and a rewarded ad. Each render hides every
 * state view and then shows only those for the item's status. The reward listener is registered
 * when listeners are set up and removed in onDestroyView. Retry, onLoaded and onFailed share
 * rewardPending and timeoutJob so that the ad is shown at most once per retry. On dismiss, the
 * item's status decides whether the host activity finishes and which shared LiveData gets updated.
 */
package ai.unlock

import ad.RewardAdListener
import ads.AdManagerHolder
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.diy.theme.DiyAiHelper
import app.torrazo.track.TrackManager
import base.BaseBottomSheetFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ikeyboard.theme.pink.love.R
import com.quaberia.diy.theme.ai.data.DiyBgAiItem
import databinding.DialogAiUnlockBinding
import dornetec.UnlockRewardEvent
import ext.ViewUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.SubscribeConfigManager
import rewardvideo.RewardVideoManager

class AiUnlockDialogFragment : BaseBottomSheetFragment<DialogAiUnlockBinding>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val tag: String = "AiUnlockDialogFragment"

    val viewModel: app.diy.ai.AiBackgroundViewModel by activityViewModels()

    /**
     * Gates the close report sent from onDismiss.
     */
    private var trackOnDismiss = true

    internal val unlockLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
    }

    internal var timeoutJob : kotlinx.coroutines.Job? = null
    /**
     * Set by a retry tap and cleared by whichever of onLoaded, onFailed or the timeout coroutine
     * runs first, so a single retry never shows the ad twice.
     */
    internal var rewardPending: Boolean = false
    private val rewardListener: RewardAdListener = object : RewardAdListener() {
        // A finished reward takes the same path as the unlock buttons.
        override fun onRewarded(oid: String) {
            super.onRewarded(oid)
            onUnlockRequested()
        }

        // A retry that is still waiting gets the ad as soon as it loads. Cancelling the job here
        // stops its delayed branch from showing the ad a second time.
        override fun onLoaded(oid: String) {
            if (rewardPending) {
                rewardPending = false
                timeoutJob?.cancel()
                UnlockRewardEvent.show(requireActivity())
            }
        }

        // Clearing the flag lets the timeout branch skip the show and lets the retry button start
        // a new attempt.
        override fun onFailed(oid: String, errorMsg: String) {
            rewardPending = false
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogAiUnlockBinding.inflate(inflater, container)

    /**
     * The itemState emission only triggers a re-render of whatever viewModel.result holds at that
     * moment. The show report is sent once, at setup. A null result skips both the report and the
     * render.
     */
    override fun observeData() {
        DiyAiHelper.itemState.observe(viewLifecycleOwner) {
            viewModel.result.value?.let {
                renderItem(it)
            }
        }
        viewModel.result.value?.let {
            TrackManager.reportShow(it)
            renderItem(it)
        }
    }

    override fun setupListeners() {
        if (SubscribeConfigManager.isSubscribed()) {
            binding.btnUnlock.setDrawableVisible(false)
        }
        // Paired with removeListener in onDestroyView, so each view registers once.
        UnlockRewardEvent.addListener(rewardListener)
        AdManagerHolder.unlockAd.load(binding.adContainer, requireActivity())
        binding.btnUnlock.setOnClickListener {
            onUnlockRequested()
        }
        binding.btnUnlockAlt.setOnClickListener {
            onUnlockRequested()
        }
        binding.btnNext.setOnClickListener {
            onUnlockRequested()
        }

        binding.btnRetry.setOnClickListener {
            // Ignores taps while an attempt is pending, which keeps a second timeout job from
            // starting.
            if (rewardPending) return@setOnClickListener
            rewardPending = true
            timeoutJob = lifecycleScope.launch {
                // An ad not loaded yet is awaited up to the reward video timeout; onLoaded shows it
                // and cancels this job.
                if (!UnlockRewardEvent.isReady()) delay(RewardVideoManager.timeoutMillis)
                // Checked again after the wait because onFailed may have cleared the flag during
                // the delay. If the ad is already ready there is no delay, so the ad shows at
                // once.
                if (rewardPending) {
                    rewardPending = false
                    UnlockRewardEvent.show(requireActivity())
                }
            }
        }

        binding.btnApply.setOnClickListener {
            requireActivity().finish()
        }
    }

    /**
     * Shared by all three unlock buttons and by onRewarded. It reports the current result, which
     * may be null.
     */
    internal fun onUnlockRequested() {
        viewModel.markComplete()
        ViewUtils.gone(binding.progressLoading.root)
        TrackManager.reportUnlock(viewModel.result.value)
    }

    /**
     * Any status other than 0, 1, 2 or 3 leaves every state view hidden. For example, status 4,
     * which onDismiss can set, renders nothing. The step bar goes 8, 54, 100 as the status moves
     * from not started to generating to completed.
     */
    private fun renderItem(item: DiyBgAiItem) {
        ViewUtils.gone(binding.llUnlockContent)
        ViewUtils.gone(binding.btnNext)
        ViewUtils.gone(binding.btnApply)
        ViewUtils.gone(binding.btnRetry)
        ViewUtils.gone(binding.cardStart)
        ViewUtils.gone(binding.cardCenter)
        ViewUtils.gone(binding.cardFail)
        ViewUtils.gone(binding.cardSuccess)

        when (item.status) {
            // not started yet
            0 -> {
                binding.tvTitle.text = getString(R.string.diy_ai_unlock_title)
                binding.llUnlockContent.visibility = View.VISIBLE
                binding.cardStart.visibility = View.VISIBLE
                binding.tvFeatureDesc.text = item.item.featureDesc
                // Memory and disk caching are switched off for the original image, so every render
                // reads it from its source again.
                Glide.with(binding.ivStartOriginal)
                    .load(item.originalUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(binding.ivStartOriginal)
                Glide.with(binding.ivFeature)
                    .load(item.item.featureImage)
                    .placeholder(R.color.diy_ai_holder_color)
                    .into(binding.ivFeature)
                binding.progressStep.progress = 8
                binding.stepGenerating.isSelected = false
                binding.stepDone.isSelected = false
            }

            // generating
            1 -> {
                binding.tvTitle.text = getString(R.string.diy_ai_unlock_title)
                binding.cardCenter.visibility = View.VISIBLE
                binding.btnNext.visibility = View.VISIBLE
                Glide.with(binding.ivCenterOriginal)
                    .load(item.originalUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(binding.ivCenterOriginal)
                binding.progressStep.progress = 54
                binding.stepGenerating.isSelected = true
                binding.stepDone.isSelected = false
            }

            // failed
            3 -> {
                binding.tvTitle.text = getString(R.string.diy_ai_unlock_failed_title)
                binding.cardFail.visibility = View.VISIBLE
                binding.btnRetry.visibility = View.VISIBLE
                Glide.with(binding.ivCenterOriginal)
                    .load(item.originalUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(binding.ivFailOriginal)
                binding.progressStep.progress = 54
                binding.stepGenerating.isSelected = true
                binding.stepDone.isSelected = false
            }

            // completed
            2 -> {
                binding.tvTitle.text = getString(R.string.diy_ai_unlock_success_title)
                binding.cardSuccess.visibility = View.VISIBLE
                binding.btnApply.visibility = View.VISIBLE
                // A local targetUri, loaded without caching, is preferred. The online URL is used
                // only when targetUri is null or empty.
                if (item.targetUri.isNullOrEmpty()) {
                    Glide.with(binding.ivResult)
                        .load(item.targetOnlineUrl ?: "")
                        .placeholder(R.color.diy_ai_holder_color)
                        .into(binding.ivResult)
                } else  {
                    Glide.with(binding.ivResult)
                        .load(item.targetUri ?: "")
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(binding.ivResult)
                }
                binding.progressStep.progress = 100
                binding.stepGenerating.isSelected = true
                binding.stepDone.isSelected = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, which is why it is done in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
        // Preparation runs in the fragment's lifecycle scope, so it is cancelled when the fragment
        // is destroyed.
        lifecycleScope.launch {
            RewardVideoManager.prepare(requireActivity())
        }
    }

    override fun onDestroyView() {
        UnlockRewardEvent.removeListener(rewardListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view's width is known only after layout. Posting defers the call until then, so the
        // window matches the view's width and wraps its height.
        view.post {
            dialog?.window?.setLayout(view.width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Statuses 1, 2 and 3 finish the host activity. Status 0 or a null item leaves it open.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val item = viewModel.result.value
        if (trackOnDismiss) {
            TrackManager.reportClose(item)
        }
        when (item?.status) {
            1 -> {
                activity?.finish()
            }

            3 -> {
                DiyAiHelper.itemLiveData.value?.let {
                    // A failed item is moved to status 4, and the value is assigned again so that
                    // observers of itemLiveData are notified.
                    it.status = 4
                    DiyAiHelper.itemLiveData.value = it
                }
                activity?.finish()
            }

            2 -> {
                activity?.finish()
                // After a completed item, dialogVisibleLiveData is set to true, and this happens
                // after finish has been requested.
                DiyAiHelper.dialogVisibleLiveData.value = true
            }
        }
    }
}
