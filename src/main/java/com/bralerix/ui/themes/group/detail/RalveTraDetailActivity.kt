/*
 * Shows a theme pack as tabbed parts and unlocks them with a rewarded ad. The pack key from the
 * intent goes to the pack view model, RalveTraInitializer loads the pack, and packData either
 * shows the error state or builds one tab for each entry of unlockStates. Each part's view model
 * reports an Int status, and a status of 2 calls startUnlock. The ad listener there ends either in
 * onRewarded, which unlocks every locked part and adds the unlock panel, or in a failure that puts
 * the part back to 1.
 */
package com.bralerix.ui.themes.group.detail

import android.view.LayoutInflater
import click.ScreenClickListener
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ads.AdLoader
import app.ads.log.AdEventListener
import app.ads.log.LogAdEventListener
import app.ralvetra.RalveTraInitializer
import app.ralvetra.RalveTraTabListener
import app.ralvetra.RalveTraViewModel
import app.ralvetra.UnlockActivityCallback
import base.BindingActivity
import com.bralerix.data.model.pack.RalveTraItem
import com.bralerix.ui.themes.group.keyboard.KeyboardThemeViewModel
import com.bralerix.ui.themes.group.keyboard.RalveTraKeyboardDetailFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.ikeyboard.theme.pink.love.R
import common.EventObserver
import databinding.ActivityRalvetraDetailBinding
import dornetec.SuperDetailBannerAdEvent
import dornetec.UnlockRewardEvent
import taltelix.TalteLixFragment
import taltelix.WallpaperViewModel
import theme.pack.unlock.RalveTraCallback
import theme.pack.unlock.RalveTraUnlockFragment
import tracking.ResourceType
import zallerio.detail.ZalleRioDetailFragment
import zallerio.detail.ZalleRioDetailViewModel

/**
 * A theme pack's page, started with the pack's key in the extra "key": a tab for each part (keyboard, wallpaper,
 * cool font). An unlock asks for a rewarded ad; its reward unlocks the pack and shows the unlock panel.
 */
class RalveTraDetailActivity : BindingActivity<ActivityRalvetraDetailBinding>(), UnlockActivityCallback, RalveTraCallback {
    private val packViewModel: RalveTraViewModel by viewModels()
    private val keyboardViewModel: KeyboardThemeViewModel by viewModels()
    private val wallpaperViewModel: WallpaperViewModel by viewModels()
    private val zalleRioViewModel: ZalleRioDetailViewModel by viewModels()
    /**
     * Holds the part whose ad is in progress, or null; it stops a repeated status 2 from that part
     * from starting a second ad.
     */
    private var unlocking: ResourceType? = null

    /** The unlock panel, shown once a part is unlocked. */
    @JvmField
    val detailPanel = RalveTraUnlockFragment()

    fun getViewModel() = packViewModel

    override fun createBinding() = ActivityRalvetraDetailBinding.inflate(layoutInflater)

    override fun handleIntent() {
        packViewModel.packKey = intent.getStringExtra("key")
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(ScreenClickListener(this, 19))
        binding.tabLayout.addOnTabSelectedListener(RalveTraTabListener(this))
        // A retry after a load error runs the same load as the first attempt.
        binding.statusView.setRetryListener { load() }
    }

    override fun observeViewModel() {
        packViewModel.packData.observe(this) { item ->
            binding.statusView.setLoadingVisible(false)
            // A null pack means the load failed, so the status view goes from loading to the error
            // state.
            if (item == null) binding.statusView.setErrorVisible(true) else showPack(item)
        }
        watchUnlock(keyboardViewModel.themeStatus, ResourceType.KEYBOARD)
        watchUnlock(wallpaperViewModel.state, ResourceType.WALLPAPER)
        watchUnlock(zalleRioViewModel.downloadState, ResourceType.COOL_FONT)
        // The pack view model asks for the wallpaper, and the wallpaper part's view model applies
        // it.
        packViewModel.wallpaperRequest.observe(this, EventObserver { wallpaperViewModel.apply() })
        // The panel may not be shown yet; only a panel that has been added is told that the pack
        // is unlocked.
        packViewModel.packApplied.observe(this, EventObserver { if (detailPanel.isAdded) detailPanel.updateLockState(false) })
    }

    override fun initData() {
        // The banner counters are reset before the ad loads, so each opening of the page starts
        // them afresh.
        SuperDetailBannerAdEvent.refreshCount = 0
        SuperDetailBannerAdEvent.changeSize = 0
        SuperDetailBannerAdEvent.waitRefresh = false
        AdLoader.loadAd(SuperDetailBannerAdEvent, binding.bannerContainer, this, true)
        load()
    }

    private fun load() {
        binding.statusView.setLoadingVisible(true)
        RalveTraInitializer(this).invoke()
    }

    private fun showPack(item: RalveTraItem) {
        binding.tvTitle.text = item.title
        // Maps each part's type string to the ResourceType with that value, keeping the order of
        // unlockStates; first throws on a type that has no match.
        val parts = packViewModel.unlockStates.map { part -> ResourceType.values().first { it.value == part.type } }
        // With at most three parts, a limit of 2 keeps every part's page alive next to the current
        // one.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = parts.size

            override fun createFragment(position: Int): Fragment = when (parts[position]) {
                ResourceType.KEYBOARD -> RalveTraKeyboardDetailFragment()
                ResourceType.WALLPAPER -> TalteLixFragment()
                ResourceType.COOL_FONT -> ZalleRioDetailFragment()
            }
        }
        // Flagged as in selectPart, because attaching the mediator selects a tab without the user
        // acting.
        packViewModel.skipTabChange = true
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.customView = LayoutInflater.from(this).inflate(R.layout.item_ralvetra_tab, null).apply {
                findViewById<TextView>(R.id.tv_tab_content)?.setText(when (parts[position]) {
                    ResourceType.KEYBOARD -> R.string.keyboard
                    ResourceType.WALLPAPER -> R.string.wallpaper
                    ResourceType.COOL_FONT -> R.string.zallerio
                })
            }
        }.attach()
    }

    /** A part asking for its unlock (state 2) starts the rewarded ad. */
    private fun watchUnlock(state: MutableLiveData<Int>, type: ResourceType) {
        // The check on unlocking ignores a repeated 2 from the part already showing its ad; the
        // later change to 3 does not match and starts nothing.
        state.observe(this) { if (it == 2 && unlocking != type) startUnlock(type, state) }
    }

    private fun startUnlock(type: ResourceType, state: MutableLiveData<Int>) {
        unlocking = type
        // Publishes which part is being unlocked before the ad starts.
        packViewModel.unlockEvent.value = type
        // Callbacks not overridden here go to LogAdEventListener.
        val listener = object : AdEventListener by LogAdEventListener {
            // Tells a close after the reward apart from a close without one.
            var rewarded = false

            override fun onAdLoaded(oid: String) {
                // Removed from the load listeners before show, which takes the same listener for
                // the ad's own callbacks.
                UnlockRewardEvent.removeListener(this)
                UnlockRewardEvent.show(this@RalveTraDetailActivity, this)
            }

            override fun onAdLoadError(oid: String, errorMsg: String) = onAdFailedToShow(oid, errorMsg)

            override fun onRewardEarned(oid: String) {
                rewarded = true
                onRewarded(type)
            }

            override fun onAdClosed(oid: String) {
                // Closing the ad without a reward counts as a failure.
                if (!rewarded) onAdFailedToShow(oid, null)
            }

            override fun onAdFailedToShow(oid: String, errorMsg: String?) {
                UnlockRewardEvent.removeListener(this)
                unlocking = null
                // Only a part still at 2 goes back to locked (1); a status that has moved on is
                // left alone.
                if (state.value == 2) state.value = 1
            }
        }
        // A ready ad shows at once; otherwise a load that starts waits for onAdLoaded, and a load
        // that cannot start fails at once with "no ad".
        if (UnlockRewardEvent.isReady()) UnlockRewardEvent.show(this, listener)
        else if (UnlockRewardEvent.load(this)) UnlockRewardEvent.addListener(listener)
        else listener.onAdFailedToShow(UnlockRewardEvent.oid, "no ad")
    }

    /** Shows the tab of part [type]; the tab change does not count for the banner. */
    fun selectPart(type: String) {
        // Tabs follow the order of unlockStates, so this index is the page index; an unknown type
        // gives -1, and then nothing happens.
        val index = packViewModel.unlockStates.indexOfFirst { it.type == type }
        if (index < 0 || index == binding.viewPager.currentItem) return
        packViewModel.skipTabChange = true
        binding.viewPager.currentItem = index
    }

    private fun onRewarded(type: ResourceType) {
        packViewModel.onResourceUnlocked(type.value)
        unlocking = null
        // One reward unlocks the whole pack: each part still locked or unlocking, with null
        // counted as 1, moves to 3, while parts that are downloading or downloaded keep their
        // status. For example, the statuses 1, 2 and 6 become 3, 3 and 6.
        for (state in listOf(keyboardViewModel.themeStatus, wallpaperViewModel.state, zalleRioViewModel.downloadState)) {
            if ((state.value ?: 1) <= 2) state.value = 3
        }
        // A second reward does not add the panel twice.
        if (!detailPanel.isAdded) {
            supportFragmentManager.beginTransaction().add(R.id.panel_container, detailPanel).commit()
        }
    }

    fun finishPage(applied: Boolean) {
        // RESULT_OK is set only when something was applied; otherwise the caller gets the default
        // result.
        if (applied) setResult(RESULT_OK)
        finish()
    }

    override fun onUnlockPanelHidden() {
        if (detailPanel.isAdded) supportFragmentManager.beginTransaction().remove(detailPanel).commit()
    }

    /**
     * The panel's find-more action closes the page as applied.
     */
    override fun findMore() = finishPage(true)
}
