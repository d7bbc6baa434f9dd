/*
 * Shows a bottom panel that lists the parts of a pack in a three-column grid, with an unlock view
 * and an apply view, and slides the panel in and out. Four view models scoped to the activity are
 * shared with the rest of the screen. Their download and status LiveData call refreshPackItems,
 * which updates or builds the adapter items and then chooses between the unlock button and a
 * loading bar. initViews ends with updateLockState(true), which picks the visible group and plays
 * the slide-in. playHideAnimation slides the panel down and then tells the activity through
 * UnlockActivityCallback.
 */
package theme.pack.unlock

import app.ads.AdLoader
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import click.setOnClick
import com.ikeyboard.theme.pink.love.R
import com.bralerix.data.model.pack.RalveTraUnlockZalleRio
import com.bralerix.data.model.pack.RalveTraUnlockItem
import com.bralerix.data.model.pack.RalveTraUnlockKeyboard
import com.bralerix.data.model.pack.RalveTraUnlockWallpaper
import com.bralerix.data.model.pack.toZalleRioResource
import com.bralerix.ui.themes.group.keyboard.KeyboardThemeViewModel
import zallerio.detail.ZalleRioDetailViewModel
import databinding.ThemePackUnlockBinding
import common.Event
import ext.ViewUtils
import dornetec.ApplyPopNativeEvent
import app.ralvetra.RalveTraViewModel
import app.ralvetra.UnlockActivityCallback
import util.DpUtils
import taltelix.WallpaperViewModel

class RalveTraUnlockFragment : BindingFragment<ThemePackUnlockBinding>() {


    companion object {
        const val defaultIndex = 0
    }


    /**
     * Built lazily by updateLockState and nulled in onDestroyView; its isRunning flag also blocks
     * playHideAnimation while the panel is still sliding in.
     */
    private var showAnimator: AnimatorSet? = null

    private var hideAnimator: AnimatorSet? = null

    private val unlockViewModel: RalveTraViewModel by activityViewModels()

    private val wallpaperViewModel: WallpaperViewModel by activityViewModels()

    private val keyboardViewModel: KeyboardThemeViewModel by activityViewModels()

    private val zalleRioViewModel: ZalleRioDetailViewModel by activityViewModels()

    /**
     * The travel distance of both slides: the panel starts or ends this far below its resting
     * position.
     */
    private val slideDistance = DpUtils.dp2px(255).toFloat()

    private val animationDuration = 300L

    /**
     * Created with the fragment rather than the view, so its items survive view recreation and
     * refreshPackItems then takes the update-in-place branch.
     */
    private val adapter = RalveTraUnlockAdapter()


    /**
     * Inflated with attachToRoot false, so the fragment machinery attaches the view to its parent.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ThemePackUnlockBinding =
        inflater.inflate(R.layout.fragment_ralvetra_unlock, parent, false).run {
            ThemePackUnlockBinding.bind(this)
        }


    /**
     * Each of the three status sources triggers a full refreshPackItems, so a change in any one
     * part redraws every item.
     */
    override fun observeViewModel() {
        keyboardViewModel.downloadStatus.observe(viewLifecycleOwner) {
            refreshPackItems()
        }
        wallpaperViewModel.status.observe(viewLifecycleOwner) {
            refreshPackItems()
        }
        zalleRioViewModel.downloadState.observe(viewLifecycleOwner) {
            refreshPackItems()
        }
        unlockViewModel.lockState.observe(viewLifecycleOwner) {
            // A false lock state undoes what the tvApply click did: the button comes back and the
            // progress bar is hidden and reset to 0 for the next apply.
            if (!it) {
                ViewUtils.show(binding.tvApply)
                ViewUtils.gone(binding.applyProgressBar.root)
                binding.applyProgressBar.progressDownload.progress = 0
            }
        }
        unlockViewModel.downloadProgress.observe(viewLifecycleOwner) {
            // The emitted value is written to the bar unchanged, so it must already be in the
            // bar's own progress range.
            binding.applyProgressBar.progressDownload.progress = it
        }
    }


    override fun initViews() {
        // Uses 3 vertical columns, so a pack with all three part types fills exactly one row.
        val gridLayoutManager =
            GridLayoutManager(binding.rvPack.context, 3, RecyclerView.VERTICAL, false)
        adapter.itemClickListener = UnlockItemCallback(this)
        binding.rvPack.run {
            layoutManager = gridLayoutManager
            adapter = this@RalveTraUnlockFragment.adapter
        }
        binding.viewDismiss.setOnClick {
            playHideAnimation()
        }
        binding.viewDismissFinish.setOnClick {
            playHideAnimation()
        }
        binding.flUnlock.setOnClick {
            // This click only records analytics; it does not change the lock state.
            UnlockAnalyticsUtil.unlockClickNative()
        }
        binding.tvFindMore.setOnClick {
            // The hide only starts here and finishes later, so findMore runs while the panel is
            // still sliding down. Nothing is called if the activity does not implement
            // RalveTraCallback.
            playHideAnimation()
            (activity as? RalveTraCallback)?.findMore()
        }
        binding.tvApply.setOnClick {
            // Items are refreshed before the apply starts. The button then gives way to the
            // progress bar until the lockState observer sees false.
            refreshPackItems()
            unlockViewModel.applyRalveTra()
            ViewUtils.show(binding.applyProgressBar.root)
            ViewUtils.gone(binding.tvApply)
        }
        binding.ivArrowDown.setOnClick {
            playHideAnimation()
        }
        binding.ivArrowDownFinish.setOnClick {
            // Closes the activity at once, without the slide-down or the hidden callback.
            activity?.finish()
        }

        updateLockState(true)
    }

    fun playHideAnimation() {
        // Taps during either slide are ignored, so a half-played hide is never restarted. A
        // missing view also returns early, because the animators target views in the binding.
        if (hideAnimator?.isRunning == true || showAnimator?.isRunning == true || bindingOrNull == null) {
            return
        }

        showAnimator?.cancel()
        binding.container.clearAnimation()

        // Built once per view and reused. The hide slide moves the root from 0 down to slideDistance.
        if (hideAnimator == null) {
            hideAnimator = AnimatorSet().also {
                val hideAnimator =
                    ObjectAnimator.ofFloat(binding.root, "translationY", 0f, slideDistance).apply {
                        duration = animationDuration
                    }
                it.play(hideAnimator)
                it.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    // Android also calls onAnimationEnd after a running set is cancelled, so the
                    // cancel in onDestroyView reports the panel as hidden as well.
                    override fun onAnimationEnd(animation: Animator) {
                        val callback = activity as? UnlockActivityCallback
                        callback?.onUnlockPanelHidden()
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
        }
        hideAnimator?.start()
    }

    /**
     * Another entry point that runs the same guarded hide.
     */
    fun dismissPanel() = playHideAnimation()

    fun isUnlockGroupVisible(): Boolean {
        // Returns false, not an error, once the view has been destroyed.
        return bindingOrNull?.unlockGroup?.isVisible == true
    }

    fun updateLockState(firstInit: Boolean) {
        // Unlock info that is not null shows lockGroup and the pack list. Null shows unlockGroup
        // together with an ad.
        if (unlockViewModel.ralveTraUnlockInfo() != null) {
            ViewUtils.gone(binding.unlockGroup)
            ViewUtils.show(binding.lockGroup)
            refreshPackItems()
        } else {
            // The ad loads only on the first call or when switching away from lockGroup, so
            // repeated calls while unlockGroup already shows do not reload it.
            if ((binding.lockGroup.isVisible || firstInit) && activity != null) {
                AdLoader.loadAd(
                    ApplyPopNativeEvent,
                    binding.adContainer,
                    requireActivity(),
                    true
                )
            }

            if (isVisible) {
                // Posted only while the fragment is visible, wrapped in Event so that an observer
                // handles it once.
                unlockViewModel.adEvent.value = Event(true)
            }

            ViewUtils.gone(binding.lockGroup)
            ViewUtils.show(binding.unlockGroup)
        }

        if (firstInit) {
            // A slide-in already in progress is left to finish instead of being restarted from
            // slideDistance.
            if (showAnimator?.isRunning == true) {
                return
            }
            showAnimator?.cancel()
            hideAnimator?.cancel()
            binding.container.clearAnimation()

            if (showAnimator == null) {
                showAnimator = AnimatorSet().also {
                    // Moves container from slideDistance up to 0 over animationDuration. For
                    // example, it starts 255 units (after DpUtils.dp2px) below its rest position
                    // and ends at rest.
                    ObjectAnimator.ofFloat(
                        binding.container,
                        "translationY",
                        slideDistance,
                        0f
                    ).apply {
                        duration = animationDuration
                        it.play(this)
                    }
                }
            }

            showAnimator?.start()
        }

    }


    fun refreshPackItems() {
        // Observers and click handlers can fire while the view or activity is gone; both guards
        // stop the binding and view model reads below.
        if (bindingOrNull == null) {
            return
        }
        if (activity == null) {
            return
        }
        val type = unlockViewModel.selectedType
        // Existing items are updated in place; otherwise the list is built from the pack's unlock states
        if (adapter.items.isNotEmpty()) {
            adapter.items.forEach { item ->
                when (item) {
                    is RalveTraUnlockKeyboard -> {
                        if (item.unlockState != keyboardViewModel.downloadStatus.value) {
                            // When the LiveData holds no value yet, the state falls back to 1. The
                            // same fallback is used in the other two branches.
                            item.unlockState = keyboardViewModel.downloadStatus.value ?: 1
                        }
                        item.isSelect = type == item.type
                        item.theme = keyboardViewModel.detailState.value?.date
                    }

                    is RalveTraUnlockWallpaper -> {
                        if (item.unlockState != wallpaperViewModel.status.value) {
                            item.unlockState = wallpaperViewModel.status.value ?: 1
                        }
                        item.isSelect = type == item.type
                        item.list = wallpaperViewModel.wallpapers.value
                    }

                    is RalveTraUnlockZalleRio -> {
                        if (item.unlockState != zalleRioViewModel.downloadState.value) {
                            item.unlockState = zalleRioViewModel.downloadState.value ?: 1
                        }
                        item.isSelect = type == item.type
                        // If the font view model has no resource yet, one is built from the pack
                        // item's fontContent. A null there leaves the field null.
                        item.zalleRioResource = zalleRioViewModel.resource
                            ?: unlockViewModel.ralveTraItem?.fontContent?.toZalleRioResource()
                    }
                }
            }
            adapter.notifyDataSetChanged()
        } else {
            val items: MutableList<RalveTraUnlockItem> = mutableListOf()
            // Items follow the order of unlockStates, and unknown type strings are skipped. For
            // example, states "wallpaper" then "cool_font" give two items in that order and no
            // keyboard item.
            unlockViewModel.unlockStates.forEach { unlockType ->
                when (unlockType.type) {
                    "keyboard" -> {
                        val keyboardDetail = keyboardViewModel.detailState.value
                        val item = RalveTraUnlockKeyboard(
                            keyboardViewModel.downloadStatus.value,
                            keyboardDetail?.date
                        )
                        item.isSelect = type == item.type
                        items.add(item)
                    }

                    "wallpaper" -> {
                        val item = RalveTraUnlockWallpaper(
                            wallpaperViewModel.status.value,
                            wallpaperViewModel.wallpapers.value
                        )
                        item.isSelect = type == item.type
                        items.add(item)
                    }

                    "cool_font" -> {
                        val item = RalveTraUnlockZalleRio(
                            zalleRioViewModel.downloadState.value,
                            zalleRioViewModel.resource
                        )
                        item.isSelect = type == item.type
                        if (item.zalleRioResource == null) {
                            val resource =
                                unlockViewModel.ralveTraItem?.fontContent?.toZalleRioResource()
                            item.zalleRioResource = resource
                        }
                        items.add(item)
                    }
                }
            }

            // The adapter's own list is cleared and refilled, not replaced, so the adapter keeps
            // the same list object.
            adapter.items.clear()
            adapter.items.addAll(items)
            adapter.notifyDataSetChanged()
        }

        // Success in any one of the three parts is enough to hide the unlock button and show the
        // loading bar with the loading text. Otherwise the button shows again.
        if (keyboardViewModel.isUnlockSuccess() || wallpaperViewModel.isUnlockSuccess() || zalleRioViewModel.isDownloadSuccess()) {
            ViewUtils.gone(binding.btnUnlock)
            binding.progressBar.loadingText.text = getString(R.string.loading)
            binding.progressBar.root.visibility = View.VISIBLE
        } else {
            binding.btnUnlock.visibility = View.VISIBLE
            ViewUtils.gone(binding.progressBar.root)
        }
    }

    override fun onDestroyView() {
        // Animators are stopped and dropped before the view goes away, so none keeps moving or
        // holding a destroyed view; the next view builds its own.
        showAnimator?.cancel()
        hideAnimator?.cancel()
        showAnimator = null
        hideAnimator = null
        bindingOrNull?.container?.clearAnimation()
        super.onDestroyView()
    }

    /**
     * This and the following lifecycle overrides only call super and add no behavior.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

}
