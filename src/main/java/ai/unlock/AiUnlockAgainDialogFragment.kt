/*
 * A bottom sheet that takes one AI background generation through its start, in-progress, success
 * and failure screens. applyArguments gathers the source uri, the background item and the generate
 * item from arguments, CustomThemeStore, the view model or DiyAiHelper, and dismisses if any is
 * missing. Otherwise it seeds the view model, registers the reward listener and wires the buttons.
 * renderItem chooses the visible card from the result's status, and DiyAiHelper.itemState changes
 * trigger a redraw. On dismiss, a close is reported unless a button turned that off, and a success
 * or failure status is passed on to DiyAiHelper.
 */
package ai.unlock

import ad.RewardAdListener
import ads.AdManagerHolder
import app.diy.theme.DiyAiHelper
import app.torrazo.track.TrackManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import base.BaseBottomSheetFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quaberia.diy.theme.ai.AiChooseStyleActivity
import com.quaberia.diy.theme.ai.data.DiyBgAiItem
import com.quaberia.diy.theme.res.bg.model.BgAiItem
import com.bralerix.plugin.ad.AdCoverManager
import databinding.DialogAiUnlockAgainBinding
import dornetec.UnlockRewardEvent
import utils.hide as gone
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.SubscribeConfigManager
import rewardvideo.RewardVideoManager
import store.CustomThemeStore
import app.diy.ai.AiBackgroundViewModel
import kotlin.math.roundToInt
import com.ikeyboard.theme.pink.love.R

class AiUnlockAgainDialogFragment : BaseBottomSheetFragment<DialogAiUnlockAgainBinding>() {
    companion object {
        /**
         * applyArguments reads ITEM_KEY and GENERATE_ITEM_KEY from CustomThemeStore, and
         * generateAgain writes to CustomThemeStore.params under them, so the two methods must keep
         * using the same keys.
         */
        private const val ITEM_KEY = "item"
        private const val GENERATE_ITEM_KEY = "generateItem"
    }

    private val viewModel: AiBackgroundViewModel by viewModels()

    private var pendingResult: Job? = null
    private var isPurchasing = false
    private val tag = "AiUnlockAgainDialogFragment"
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

    }
    /**
     * Starts true so a plain dismiss reports a close. The continue, change, next and apply
     * handlers clear it first, but generateAgain leaves it set, so a retry still counts as a
     * close.
     */
    private var reportOnDismiss = true
    /**
     * applyArguments adds this listener to UnlockRewardEvent and onDestroyView removes it, so it
     * lasts no longer than the view.
     */
    private val purchaseListener: RewardAdListener = object : RewardAdListener() {
        override fun onFailed(oid: String, errorMsg: String) {
            isPurchasing = false
        }

        // A reward ends the loading state through finishLoading, which marks the result complete,
        // hides the progress overlay and reports the unlock.
        override fun onRewarded(oid: String) {
            super.onRewarded(oid)
            finishLoading()
        }

        override fun onLoaded(oid: String) {
            if (isPurchasing) {
                isPurchasing = false
                pendingResult?.cancel(null)
                UnlockRewardEvent.show(requireActivity())
            }
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogAiUnlockAgainBinding {
        return DialogAiUnlockAgainBinding.inflate(inflater, container)
    }

    override fun observeData() {
        // The observer is bound to viewLifecycleOwner and ignores the value it receives. It
        // redraws from viewModel.result, so nothing is drawn while the result is still null.
        DiyAiHelper.itemState.observe(viewLifecycleOwner) {
            viewModel.result.value?.let {
                renderItem(it)
            }
        }
        // This draws once right away and reports a show only when a result already exists as the
        // view is set up.
        viewModel.result.value?.let {
            TrackManager.reportShow(it)
            renderItem(it)
        }
    }

    override fun applyArguments() {
        // For subscribers, the unlock button is shown without its drawable.
        if (SubscribeConfigManager.isSubscribed()) {
            binding.btnUnlock.setDrawableVisible(false)
        }
        val uri = arguments?.getString("download_url")
        val item = CustomThemeStore.load<BgAiItem>(ITEM_KEY, null, true)
            ?: viewModel.bgItem
        // An empty download_url counts as missing. In either case the dialog closes before any
        // listener or ad is set up.
        if (uri.isNullOrEmpty() || item == null) {
            dismissAllowingStateLoss()
            return
        }
        val generateItem = CustomThemeStore.load<DiyBgAiItem>(GENERATE_ITEM_KEY, null, true)
            ?: DiyAiHelper.itemState.value
        if (generateItem == null) {
            dismissAllowingStateLoss()
            return
        }
        // These fields must all be set before initData runs, because they are the inputs the view
        // model starts from.
        viewModel.uriString = uri
        viewModel.usePicToPic = false
        viewModel.bgItem = item
        viewModel.diyItem = generateItem
        viewModel.initData()
        UnlockRewardEvent.addListener(purchaseListener)
        AdManagerHolder.unlockAd.load(binding.adContainer, requireActivity())
        // The unlock button and the change text share the same handler.
        binding.btnUnlock.setOnClickListener { pictureToPicAi() }
        binding.tvChange.setOnClickListener { pictureToPicAi() }
        binding.btnNext.setOnClickListener { pictureToTextAi() }
        binding.btnRetry.setOnClickListener { generateAgain() }
        binding.btnApply.setOnClickListener { applyWallpaper() }
    }

    fun finishLoading() {
        viewModel.markComplete()
        binding.progressLoading.root.gone()
        // The unlock is reported with the current result, which can be null.
        TrackManager.reportUnlock(viewModel.result.value)
    }

    /**
     * All eight optional views are hidden first, so each status shows one card and at most one
     * button. A status outside 0..3 leaves them all hidden. For example, status 1 shows cardCenter
     * and btnNext, sets the progress bar to 54 and selects only the generate step.
     */
    fun renderItem(ai: DiyBgAiItem) {
        binding.llUnlockContent.gone()
        binding.btnNext.gone()
        binding.btnApply.gone()
        binding.btnRetry.gone()
        binding.cardStart.gone()
        binding.cardCenter.gone()
        binding.cardFail.gone()
        binding.cardSuccess.gone()
        when (ai.status) {
            0 -> {
                binding.tvTitle.text = getString(R.string.diy_ai_unlock_title)
                binding.llUnlockContent.visibility = View.VISIBLE
                binding.cardStart.visibility = View.VISIBLE
                binding.tvFeatureDesc.text = ai.item.featureDesc
                Glide.with(binding.ivStartOriginal).load(ai.originalUrl).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.ivStartOriginal)
                Glide.with(binding.ivFeature).load(ai.item.featureImage)
                    .placeholder(R.color.diy_ai_holder_color).into(binding.ivFeature)
                binding.progressUnlock.progress = 8
                binding.stepGenerate.isSelected = false
                binding.stepComplete.isSelected = false
            }

            1 -> {
                binding.tvTitle.text = getString(R.string.diy_ai_unlock_title)
                binding.cardCenter.visibility = View.VISIBLE
                binding.btnNext.visibility = View.VISIBLE
                Glide.with(binding.ivCenterOriginal).load(ai.originalUrl).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.ivCenterOriginal)
                binding.progressUnlock.progress = 54
                binding.stepGenerate.isSelected = true
                binding.stepComplete.isSelected = false
            }

            2 -> {
                binding.tvTitle.text = getString(R.string.diy_ai_unlock_success_title)
                binding.cardSuccess.visibility = View.VISIBLE
                binding.btnApply.visibility = View.VISIBLE
                // A non-empty local targetUri is loaded without caching. Otherwise the online url
                // is used with a placeholder, and a null becomes "".
                if (!ai.targetUri.isNullOrEmpty()) {
                    Glide.with(binding.ivSuccess).load(ai.targetUri ?: "").skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.ivSuccess)
                } else {
                    Glide.with(binding.ivSuccess).load(ai.targetOnlineUrl ?: "")
                        .placeholder(R.color.diy_ai_holder_color).into(binding.ivSuccess)
                }
                binding.progressUnlock.progress = 100
                binding.stepGenerate.isSelected = true
                binding.stepComplete.isSelected = true
            }

            // A failure keeps the progress at 54, the same as the in-progress screen, and selects
            // only the generate step. That shows generation ran but did not complete.
            3 -> {
                binding.tvTitle.text = getString(R.string.diy_ai_unlock_failed_title)
                binding.cardFail.visibility = View.VISIBLE
                binding.btnRetry.visibility = View.VISIBLE
                Glide.with(binding.ivCenterOriginal).load(ai.originalUrl).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.ivFailOriginal)
                binding.progressUnlock.progress = 54
                binding.stepGenerate.isSelected = true
                binding.stepComplete.isSelected = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
        // The reward video is prepared in a coroutine tied to the fragment's lifecycle, so it
        // starts as soon as the fragment is created, before any view exists.
        lifecycleScope.launch {
            RewardVideoManager.prepare(requireActivity())
        }
        // The cover added here is removed in onDestroyView.
        AdCoverManager.addCover()
    }

    override fun onDestroyView() {
        AdCoverManager.removeCover()
        UnlockRewardEvent.removeListener(purchaseListener)
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val item = viewModel.result.value
        // Closes are reported only if no button handler cleared the flag.
        if (reportOnDismiss) TrackManager.reportClose(item)
        val status = item?.status
        // On success, DiyAiHelper.dialogVisibleLiveData is set to true. On failure, the shared
        // item's status changes to 4 and the same object is assigned again so that its observers
        // are notified.
        if (status == 2) {
            DiyAiHelper.dialogVisibleLiveData.value = true
        } else if (status == 3) {
            DiyAiHelper.itemLiveData.value?.let {
                it.status = 4
                DiyAiHelper.itemLiveData.value = it
            }
        }
    }

    /**
     * This handler and pictureToPicAi have the same body. Each skips the close report, marks the
     * result complete and dismisses.
     */
    private fun pictureToTextAi() {
        reportOnDismiss = false
        viewModel.markComplete()
        dismissAllowingStateLoss()
    }

    private fun pictureToPicAi() {
        reportOnDismiss = false
        viewModel.markComplete()
        dismissAllowingStateLoss()
    }

    /**
     * The current uri goes to AiChooseStyleActivity with is_new set to false. Both items are
     * stored under the keys applyArguments reads. The dialog dismisses right after launching, and
     * the empty result callback handles nothing.
     */
    private fun generateAgain() {
        val intent = Intent(requireActivity(), AiChooseStyleActivity::class.java)
        intent.putExtra("download_url", viewModel.uriString)
        intent.putExtra("is_new", false)
        CustomThemeStore.params[ITEM_KEY] = viewModel.bgItem
        CustomThemeStore.params[GENERATE_ITEM_KEY] = viewModel.diyItem
        resultLauncher.launch(intent)
        dismissAllowingStateLoss()
    }

    private fun applyWallpaper() {
        // Applying counts as an action rather than a close, so the flag is cleared before the view
        // model applies the wallpaper and the dialog dismisses.
        reportOnDismiss = false
        viewModel.applyWallpaper()
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The work is posted so it runs after layout, when ivSuccess has a measured height. For
        // example, a 600 px preview gives llUnlockContent a height of 400 px, centred, with its
        // width wrapping its content.
        view.post {
            // 按成功预览图高度调整解锁内容尺寸，并统一卡片圆角
            val wh = RelativeLayout.LayoutParams.WRAP_CONTENT
            val params = RelativeLayout.LayoutParams(wh, wh).apply {
                height = ((binding.ivSuccess.height / 3f) * 2f).roundToInt()
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            val radius = resources.getDimensionPixelSize(R.dimen.ai_unlock_dialog_radius).toFloat()
            binding.llUnlockContent.layoutParams = params
            binding.cardSuccess.radius = radius
            binding.cardCenter.radius = radius
            binding.cardFail.radius = radius
            binding.cardStart.radius = radius
        }
    }
}
