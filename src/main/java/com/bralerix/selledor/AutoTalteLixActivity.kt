/*
 * Shows the images of one auto-wallpaper set in a two-column grid, driven by
 * AutoWallpaperViewModel LiveData. Tapping a locked image stores it as the selected item and
 * raises an unlock event. The observer then marks the image loading and shows a reward video,
 * loading one first if none is ready. The reward listener unlocks the selected item and persists
 * it with unlockWall, while a failure or close clears its spinner. A result event saves the whole
 * set and the unlock setting.
 */
package com.bralerix.selledor

import ad.RewardAdListener
import app.diy.theme.ClickHandler
import click.ScreenClickListener
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.selledor.local.loadSetting
import app.selledor.local.saveSetting
import app.selledor.local.saveWall
import app.selledor.local.unlockWall
import app.tasks.SelleDorSettingsFragment
import base.BindingActivity
import com.bralerix.data.model.wallpaper.isLocked
import com.bralerix.selledor.data.SelleDorContent
import com.ikeyboard.theme.pink.love.R
import common.Event
import databinding.ActivityAutoWallpaperBinding
import dornetec.UnlockRewardEvent
import kotlinx.coroutines.launch
import rewardvideo.RewardVideoManager
import selledor.list.SelleDorDetailAdapter
import selledor.viewmodel.AutoWallpaperViewModel
import selledor.viewmodel.loadWallpaper

/** An auto-wallpaper set: its images from the server, their unlock by a reward video, and applying it with its setting. */
class AutoTalteLixActivity : BindingActivity<ActivityAutoWallpaperBinding>() {

    val viewModel: AutoWallpaperViewModel by viewModels()
    val adapter = SelleDorDetailAdapter()

    /** True while an unlock waits for its reward video to load. */
    var rewardVideoLoading = false

    private val rewardListener = object : RewardAdListener() {
        override fun onRewarded(oid: String) = onRewardSuccess()

        // Shows the video only when this page asked for one; otherwise a finished load is ignored.
        override fun onLoaded(oid: String) {
            if (rewardVideoLoading) {
                rewardVideoLoading = false
                UnlockRewardEvent.show(this@AutoTalteLixActivity)
            }
        }

        override fun onFailed(oid: String, errorMsg: String) = onRewardFailure()

        // Closing the ad also clears the loading state, so the spinner does not outlive the video.
        override fun onAdClosed(oid: String) = onRewardFailure()
    }

    override fun createBinding() = ActivityAutoWallpaperBinding.inflate(layoutInflater)

    override fun handleIntent() {
        // A missing key becomes an empty string.
        viewModel.wallpaperKey = intent.getStringExtra(EXTRA_KEY).orEmpty()
        viewModel.pageName = getPageName()
    }

    override fun initView() {
        binding.tvBack.setOnClickListener(ScreenClickListener(this, 5))
        binding.tvApply.setOnClickListener(ClickHandler(this, 6))
        // Unlocked items are ignored here; only locked ones start the unlock flow.
        adapter.onItemClick = { item ->
            if (item.isLocked()) {
                viewModel.selectedItem = item
                viewModel.unlockEvent.value = Event(true)
            }
        }
        binding.rvWall.layoutManager = GridLayoutManager(this, 2)
        binding.rvWall.adapter = adapter
        UnlockRewardEvent.addListener(rewardListener)
    }

    override fun observeViewModel() {
        viewModel.wallpaperData.observe(this) { binding.tvTitle.text = it.title }
        viewModel.isLoadingData.observe(this) { binding.pbLoading.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.loadFailedData.observe(this) { binding.tvFailed.visibility = if (it) View.VISIBLE else View.GONE }
        // A change to the list and a change to the unlocked count both rebuild the whole adapter
        // list.
        viewModel.itemListData.observe(this) { refreshList() }
        viewModel.unlockedCountData.observe(this) { refreshList() }
        viewModel.unlockEventData.observe(this) { event ->
            if (event.getContentIfNotHandled() == true) unlockSelected()
        }
        viewModel.resultEventData.observe(this) { event ->
            if (event.getContentIfNotHandled() == true) saveSelection()
        }
    }

    override fun initData() {
        // Set before the coroutine so the progress bar shows while data loads; the unlock setting
        // is loaded before the wallpaper.
        viewModel.isLoading.value = true
        lifecycleScope.launch {
            viewModel.unlockSetting = loadSetting()
            viewModel.loadWallpaper()
        }
    }

    /** Opens the settings sheet; its start goes on to the select sheet, whose start applies the set. */
    fun applyWallpaper() {
        SelleDorSettingsFragment().show(supportFragmentManager, "selleDorSettings")
    }

    fun refreshList() {
        adapter.items.clear()
        adapter.items.addAll(viewModel.itemListData.value.orEmpty())
        adapter.notifyDataSetChanged()
    }

    private fun unlockSelected() {
        val item = viewModel.selectedItem ?: return
        viewModel.reportUnlockClick(null)
        // The item keeps its spinner until the reward succeeds or fails.
        item.isLoading = true
        refreshList()
        if (UnlockRewardEvent.isReady()) {
            UnlockRewardEvent.show(this)
        } else {
            // Records the pending show so that onLoaded shows the video once it arrives.
            rewardVideoLoading = true
            RewardVideoManager.prepare(this)
        }
    }

    fun onRewardSuccess() {
        // Acts only while the selected item is still loading, so a reward that comes after a
        // failure or close has cleared the flag changes nothing.
        val item = viewModel.selectedItem?.takeIf { it.isLoading } ?: return
        val wallpaper = viewModel.wallpaperData.value ?: return
        item.isLoading = false
        // unlockedType 1 makes isLocked false for this item.
        item.state.unlockedType = 1
        item.isSelect = true
        viewModel.updateCounts()
        // Persists the unlock in a lifecycle coroutine, which is cancelled if the page is
        // destroyed first.
        lifecycleScope.launch { unlockWall(wallpaper, item) }
    }

    fun onRewardFailure() {
        rewardVideoLoading = false
        viewModel.selectedItem?.isLoading = false
        refreshList()
    }

    private fun saveSelection() {
        val wallpaper = viewModel.wallpaperData.value ?: return
        val items = viewModel.itemListData.value.orEmpty().toMutableList()
        lifecycleScope.launch {
            // The set is saved before the setting, and the toast shows only after both calls
            // return.
            saveWall(SelleDorContent(wallpaper.key, wallpaper.title, wallpaper.thumbUrl, items))
            saveSetting(viewModel.unlockSetting)
            Toast.makeText(this@AutoTalteLixActivity, R.string.autowall_applied, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        // Unregisters the listener added in initView so callbacks stop reaching this destroyed
        // page.
        UnlockRewardEvent.removeListener(rewardListener)
        super.onDestroy()
    }

    companion object {
        const val EXTRA_KEY = "key"
    }
}
