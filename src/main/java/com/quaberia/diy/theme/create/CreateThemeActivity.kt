/*
 * Runs a keyboard-theme editor built from a bottom tab strip and a ViewPager2 of pages. The
 * listener callbacks take the chosen effect, sound, button, font or background and write it into
 * the view model's theme, lock group and change flag. A finish event then refreshes the preview
 * fragment if it is attached. The floating button toggles that preview inside flPreviewContent.
 * Every exit goes through exitPage: it first closes an open preview, then asks for confirmation
 * when there are unsaved changes, and otherwise shows an exit ad and finishes. A local broadcast
 * can also close the screen; its receiver is registered in initView and removed in onDestroy.
 */
package com.quaberia.diy.theme.create

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import ai.unlock.AiUnlockAgainDialogFragment
import app.diy.background.BackgroundViewModel
import base.BindingActivity
import common.onClick as singleClick
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayoutMediator
import com.ikeyboard.theme.pink.love.R
import com.zalrara.kikaguide.moduleBussiness.Lock
import com.quaberia.diy.theme.receiver.DiyFinishReceiver
import com.quaberia.diy.theme.res.bg.model.BackgroundCurrentThemeItem
import com.quaberia.diy.theme.res.bg.model.DiyBgSelectItem
import com.quaberia.diy.theme.res.button.model.ButtonInfo
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.quaberia.diy.theme.res.sound.model.DiySoundItem
import com.bralerix.plugin.track.TrackSpec
import click.SharedClickListener
import commonad.CommonBannerAd
import commonad.CommonInterstitialAd
import commonad.CommonNativeAd
import ralvito.CreateThemeViewModel
import ralvito.Refreshable
import ralvito.ThemePagerAdapter
import ralvito.ThemeTabConfigurator
import databinding.ActivityCreateThemeBinding
import dialog.ThemeUnlockDialog
import diyad.DiyBannerAd
import diyad.DiyEnterAd
import diyad.DiyExitAd
import diyad.DiyNativeAd
import diyad.DiyResultNativeAd
import diyad.DiyRewardAd
import diyad.DiyUnlockAd
import app.diy.theme.DiyAiHelper
import app.torrazo.track.BackClickTrack
import app.torrazo.track.ExitClickTrack
import app.torrazo.track.StayClickTrack
import app.torrazo.track.TrackManager
import factory.AppViewModelFactory
import app.diy.theme2.TorraZoListener
import theme.diy.callback.DiyPreviewFragment
import sound.SoundPlayerController
import store.CustomThemeStore
import tracker.EventTracker
import tracker.TrackUtils
import utils.hide
import extensions.visible

/**
 * 创建主题页面。
 *
 * - 底部 TabLayout + ViewPager2
 * - 预览按钮 → 显示/隐藏 DiyPreviewFragment
 */
class CreateThemeActivity : BindingActivity<ActivityCreateThemeBinding>(), TorraZoListener, Refreshable {

    /**
     * Returns the same lazily created view model instance that this activity uses internally.
     */
    fun getThemeViewModel() = viewModel
    private val viewModel by viewModels<CreateThemeViewModel> { AppViewModelFactory.create(this) }
    private val aiViewModel: BackgroundViewModel by viewModels { AppViewModelFactory.create(this) }

    private lateinit var pageAdapter: ThemePagerAdapter

    /**
     * The fragment is built once per activity but is only added to the fragment manager on the
     * first showPreview, so every refresh elsewhere is guarded by isAdded.
     */
    private val previewFragment = DiyPreviewFragment().apply {
        arguments = Bundle()
    }

    val trackSpec = TrackSpec()
    /**
     * Stays null until initView builds it, so pageChangeCallback skips the tab restyling while it
     * is null.
     */
    private var tabHelper: ThemeTabConfigurator? = null
    /**
     * One shared instance: it is installed on the FAB's layout params in initView and later driven
     * by slideUp when pages change.
     */
    private val fabScrollBehavior = HideBottomViewOnScrollBehavior<FloatingActionButton>()
    override fun createBinding(): ActivityCreateThemeBinding {
        val view = layoutInflater
            .inflate(R.layout.activity_create_theme, null, false)
        return ActivityCreateThemeBinding.bind(view)
    }

    override fun observeViewModel() {
        viewModel.finishEvent2.observe(this) {
            if (previewFragment.isAdded) previewFragment.refresh()
        }

        // Any change to the AI dialog's visibility state hides the preview, whatever the new value
        // is.
        DiyAiHelper.dialogVisibleState.observe(this) { hidePreview() }

        DiyAiHelper.finishedState.observe(this) {
            if (previewFragment.isAdded) previewFragment.refresh()
        }

        binding.ivBack.setOnClickListener { exitPage(true) }
        // The theme is saved before the shared click listener handles the click with code 4.
        binding.tvSave.singleClick { viewModel.saveTheme(); SharedClickListener(this, 4).onClick(it) }

        binding.fbPreview.singleClick { onClickDesignTheme() }

        // System back uses the same path as the back icon, so an open preview is closed instead of
        // the page being left.
        onBackPressedDispatcher.addCallback(this) { exitPage(true) }
    }

    override fun initView() {
        // Copies the launching intent's spec into trackSpec, or an empty spec when the intent
        // carries none.
        TrackUtils.copySpec(trackSpec, TrackUtils.fromIntent(intent) ?: TrackSpec())

        DiyEnterAd.show(this)
        // Resets the shared tracking state for a new editing session, then fills pageName and
        // testGroup from the spec, overwriting the blanks set a few lines above.
        TrackManager.apply {
            backgroundName = ""
            buttonName = "button_default1"
            effectName = "animation_default"
            soundName = "sound_off"
            pageName = ""
            testGroup = ""
            changeCount = 0
            clickedItems.clear()
            shownTabs.clear()
            changedItems.clear()
            pageName = trackSpec.pageName
            trackSpec.getExtra("source")
            testGroup = trackSpec.getExtra("test_group")
        }

        pageAdapter = ThemePagerAdapter(this, this)
        val userCurrentTheme = intent.getBooleanExtra("user_current_theme", false)
        // Applies only when the caller asked for the user's current theme and the spec has both a
        // title and a key; for example, title "x" becomes "kbtheme_x".
        if (userCurrentTheme && trackSpec.title.isNotEmpty() && trackSpec.key.isNotEmpty()) {
            pageAdapter.currentTheme = BackgroundCurrentThemeItem("kbtheme_${trackSpec.title}", trackSpec.key)
        }

        binding.viewPager.apply {
            adapter = pageAdapter
            registerOnPageChangeCallback(pageChangeCallback)
            // Keeps one page on each side of the current page alive.
            offscreenPageLimit = 1
        }

        // The configurator is passed as the mediator's tab configuration strategy, and tabHelper
        // keeps it for the selection styling.
        tabHelper = ThemeTabConfigurator(this, binding.tabLayout).also { helper ->
            TabLayoutMediator(binding.tabLayout, binding.viewPager, helper).attach()
        }

        // FAB 隐藏 behavior：上滑隐藏下滑显示
        binding.fbPreview.layoutParams =
            (binding.fbPreview.layoutParams as CoordinatorLayout.LayoutParams).apply {
                behavior = fabScrollBehavior
            }

        // 注册结束广播
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(finishReceiver, IntentFilter("action_finish_diy_event"))
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Turns the page position into a tab index for tracking. Positions 0 to 2 map to
            // themselves. Position 3 maps to 3 when the effect tab is in use and to 4 otherwise,
            // so without the effect tab, page 3 is reported as "sound".
            viewModel.pendingCount = when (position) {
                in 0..2 -> position
                3 -> if (pageAdapter.useEffectTab) 3 else 4
                else -> position
            }
            // Tab customView selected state
            tabHelper?.let { _ ->
                val tabLayout = binding.tabLayout
                // Visits every tab, showing the indicator and selecting the icon only on the
                // selected position; tabs without a custom view are skipped.
                var idx = 0
                val total = tabLayout.tabCount
                while (idx < total) {
                    val tab = tabLayout.getTabAt(idx)
                    val view = tab?.customView
                    if (view != null) {
                        val indicator = view.findViewById<View>(R.id.indicator)
                        val icon = view.findViewById<AppCompatImageView>(R.id.ivCompat)
                        if (idx == position) {
                            indicator?.visible()
                            icon?.isSelected = true
                        } else {
                            indicator?.hide()
                            icon?.isSelected = false
                        }
                    }
                    idx++
                }
            }
            // FAB 自动显示 (Material 1.4's slideUp returns at once when the FAB is already up)
            fabScrollBehavior.slideUp(binding.fbPreview)
            // 切换 tab 时如果预览展示，刷新预览
            if (binding.flPreviewContent.isShown && previewFragment.isAdded) {
                previewFragment.refresh()
            }
            // 每一页第一次出现时上报曝光（仅一次）
            val currentTab = viewModel.pendingCount
            // shownTabs stores tab indexes as strings, so each tab reports "show" once per
            // session; initView clears the set.
            if (!TrackManager.shownTabs.contains(currentTab.toString())) {
                val spec = TrackManager.newTrackSpec()
                spec.putExtra(
                    "tab",
                    when (currentTab) {
                        // Index 0 and any index not listed here are reported as "background".
                        1 -> "button_background"
                        2 -> "font"
                        3 -> "special_effect"
                        4 -> "sound"
                        else -> "background"
                    }
                )
                spec.putExtra("test_group", TrackManager.testGroup)
                EventTracker.report("diy_theme_page", "show", spec)
                TrackManager.shownTabs.add(currentTab.toString())
            }
        }
    }

    private fun onClickDesignTheme() {
        // Decides by the container's visibility, not by the fragment's own state.
        if (binding.flPreviewContent.isShown) hidePreview() else showPreview()
    }

    /**
     * hasKeepDir only controls whether a back click is tracked; refresh() passes false.
     */
    private fun exitPage(hasKeepDir: Boolean) {
        // If the preview is open, the first exit attempt only closes it and the page stays.
        if (previewFragment.isVisible) {
            hidePreview()
            return
        }
        // With unsaved changes the method returns after showing the dialog, so the page only
        // finishes from the positive button.
        if (viewModel.hasChanges) {
            ThemeUnlockDialog.run {
                setContent(getString(R.string.diy_exit_create_theme_text))
                setNegativeText(getString(R.string.diy_exit_create_theme_negative))
                // Confirming tracks the exit together with the changed items, shows the exit ad
                // and finishes the page.
                positiveClickListener = {
                    TrackManager.onExitDialogClick(
                        TrackManager.newTrackSpec(),
                        TrackManager.changedItems,
                        ExitClickTrack
                    )
                    DiyExitAd.show(this@CreateThemeActivity)
                    finish()
                    true
                }
                setPositiveText(getString(R.string.diy_exit_create_theme_positive))
                setPositiveTextColor(R.color.diy_permission_positive_color)
                // Choosing to stay only records a stay click.
                negativeClickListener = {
                    TrackManager.onExitDialogClick(
                        TrackManager.newTrackSpec(),
                        TrackManager.changedItems,
                        StayClickTrack
                    )
                }
                build().showDialog(supportFragmentManager, "ExitDialog")
            }
            return
        }
        if (hasKeepDir) {
            TrackManager.onCommonClick(
                    TrackManager.newTrackSpec(),
                    BackClickTrack
                )
        }
        DiyExitAd.show(this)
        finish()
    }

    private fun hidePreview() {
        // Does nothing when the fragment is not visible. commitAllowingStateLoss avoids the
        // IllegalStateException that a normal commit throws after the state has been saved.
        if (previewFragment.isVisible) {
            try {
                supportFragmentManager.beginTransaction().apply {
                    hide(previewFragment)
                    commitAllowingStateLoss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The container is hidden even if the transaction threw.
            binding.flPreviewContent.hide()
        }
    }

    internal fun showPreview() {
        // The preview is never shown once the activity is finishing.
        if (isFinishing) return
        binding.flPreviewContent.visible()
        try {
            val ft = supportFragmentManager.beginTransaction()
            // This is captured before the commit: a fresh add skips refresh, while re-showing an
            // already added fragment refreshes it to pick up edits made while it was hidden.
            val wasAdded = previewFragment.isAdded
            if (previewFragment.isAdded) {
                ft.show(previewFragment)
            } else {
                ft.add(R.id.flPreviewContent, previewFragment).show(previewFragment)
            }
            ft.commitAllowingStateLoss()
            // Runs the add or show right away, so refresh acts on a fragment that is already
            // shown.
            supportFragmentManager.executePendingTransactions()
            if (wasAdded) previewFragment.refresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null item is ignored, and a missing lock falls back to Lock(0).
     */
    override fun onEffectChanged(item: ButtonEffectItem?) {
        if (item == null) return
        viewModel.customTheme.setButtonEffect(item)
        viewModel.lockGroup.setEffectLock(item.lock ?: Lock(0))
        viewModel.lockChanged.value = true
        viewModel.hasChanges = true
        viewModel.postFinishEvent()
    }

    override fun onSoundChanged(item: DiySoundItem?) {
        // Returns when either the item or its sound is null; otherwise the chosen sound is played
        // as an audible preview.
        val sound = item?.sound ?: return
        viewModel.customTheme.setSound(sound)
        viewModel.lockGroup.setSoundLock(item.lock)
        SoundPlayerController.getInstance().play(sound)
        viewModel.hasChanges = true
        viewModel.postFinishEvent()
    }

    /**
     * A null item falls back to the default button info. The flat id gives style 0, the normal id
     * gives 1, and any other id gives 2.
     */
    override fun onButtonChanged(item: DiyButtonItem?) {
        viewModel.customTheme.apply {
            isSaved = false
            val info = item?.buttonInfo ?: ButtonInfo.getDefault()
            val style = when (info.id) {
                ButtonInfo.getFlat().id -> 0
                ButtonInfo.getNormal().id -> 1
                else -> 2
            }
            // 旧版主题与新版主题按钮整体样式各自有不同的处理逻辑
            val isOldStyle = info.isOldStyle
            val isLastTimeOldStyle = buttonInfo?.isOldStyle ?: false
            // The theme's buttonInfo is read before setKeyBorderStyle runs. Moving from a new
            // style to an old one sets the opacity to 48, moving from old to new sets it to 255,
            // and staying within the same kind keeps the current value.
            keyBorderOpacity = when {
                isOldStyle && !isLastTimeOldStyle -> 48
                !isOldStyle && isLastTimeOldStyle -> 255
                else -> keyBorderOpacity
            }
            setKeyBorderStyle(style, info)
        }
        // A null item stores an empty thumbnail URL.
        viewModel.completeTheme.setButtonThumbUrl(item?.thumbUrl ?: "")
        viewModel.lockGroup.setButtonLock(item?.lock ?: Lock(0))
        viewModel.bgLoaded.value = true
        viewModel.hasChanges = true
        viewModel.postFinishEvent()
    }

    override fun onFontChanged(item: DiyFontInfoItem) {
        // All font handling, including the change flag passed as true, is done by the view model.
        viewModel.setFont(item, true)
    }

    override fun onBgChanged(item: DiyBgSelectItem) {
        viewModel.apply {
            setBgImage(item.uri, item.downloadUrl, true, item.hasPreview, item.lock)
            completeTheme.setHasCustomBackground(item.hasCustomBackground)
            completeTheme.setCurrentTheme(item.currentTheme)
            completeTheme.setAiTheme(item.aiTheme)
        }
    }

    override fun onDismiss() {
        // Checks the preview container's visibility and hides the preview only when it is visible.
        val dialogShowing = binding.flPreviewContent.visibility == View.VISIBLE
        if (dialogShowing) hidePreview()
    }

    override fun onRefresh() {
    }

    /**
     * Runs the exit path without tracking a back click, so it may close the preview, show the
     * confirmation dialog, or finish.
     */
    override fun refresh() {
        exitPage(false)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(finishReceiver)
        // Cancels the AI helper's work when the screen is destroyed.
        DiyAiHelper.cancelAll()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The banner is attached and every ad type is preloaded on each resume, not only the first
        // one.
        DiyBannerAd.attach(binding.adContainer, this)
        DiyBannerAd.preload(this)
        DiyNativeAd.preload(this)
        DiyResultNativeAd.preload(this)
        DiyUnlockAd.preload(this)
        DiyEnterAd.preload(this)
        DiyExitAd.preload(this)
        DiyRewardAd.preload(this)
        CommonNativeAd.preload(this)
        CommonInterstitialAd.preload(this)
        CommonBannerAd.preload(this)
    }

    override fun onReset() {
        // Needs both a generated item and the background view model's aiBgItem; if either is
        // missing, nothing is shown.
        val generateItem = DiyAiHelper.itemState.value ?: return
        val backgroundBitmap = aiViewModel.aiBgItem
        if (backgroundBitmap != null) {
            val againDialog = AiUnlockAgainDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("download_url", generateItem.originalUrl)
                    putBoolean("is_new", false)
                    // The bitmap and the generated item are handed over through the shared
                    // CustomThemeStore params; the bundle only carries the URL and is_new set to
                    // false.
                    CustomThemeStore.params.apply {
                        set("item", backgroundBitmap)
                        set("generateItem", generateItem)
                    }
                }
            }
            againDialog.showSheet(supportFragmentManager, "aiAgain")
        }
    }

    private val finishReceiver = object : DiyFinishReceiver() {
        override fun onFinish() {
            // Skips finish when the activity is already finishing.
            if (isFinishing) return
            finish()
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newIntent(context: Context, spec: TrackSpec?, userCurrentTheme: Boolean = false): Intent {
            // Cancels the AI helper's work before building the intent. initView reads the flag
            // back under "user_current_theme".
            DiyAiHelper.cancelAll()
            return Intent(context, CreateThemeActivity::class.java).apply {
                TrackUtils.putSpec(this, spec)
                putExtra("user_current_theme", userCurrentTheme)
            }
        }
    }
}
