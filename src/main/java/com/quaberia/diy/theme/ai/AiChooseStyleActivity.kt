/*
 * Shows the image named by the download_url extra above a two-column grid filled from
 * AiBackgroundViewModel's features. handleIntent takes the background item, plus either a
 * picture-to-picture feature item or a DIY item, first from CustomThemeStore and otherwise from
 * the view model. It then configures the view model, reports a show event and sets up the grid,
 * the back button and an ad. observeViewModel refreshes the grid from features, loads the preview
 * from uri and opens the unlock sheet on loading events.
 */
package com.quaberia.diy.theme.ai

import android.graphics.Rect

import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager

import app.diy.theme.AiStyleSelectAction
import app.diy.theme.ClickHandler
import app.diy.adapter.StyleAdapter
import app.diy.ai.AiBackgroundViewModel
import track.EventTracker
import track.TrackUtils
import app.torrazo.track.TrackManager

import base.BindingActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quaberia.diy.theme.ai.data.DiyBgAiItem
import com.quaberia.diy.theme.res.bg.model.BgAiItem
import com.bralerix.data.ai.data.AiPicToPicFeatureItem

import ai.unlock.AiUnlockDialogFragment

import databinding.ActivityAiStyleChooseBinding

import util.DpUtils

import store.CustomThemeStore

import systembar.StatusBar

import decoration.SpaceItemDecoration

import ads.AdManagerHolder

import common.EventObserver

class AiChooseStyleActivity : BindingActivity<ActivityAiStyleChooseBinding>() {
    val viewModel by viewModels<AiBackgroundViewModel>()
    private val adapter = StyleAdapter()
    override fun handleIntent() {
        // A missing extra or null intent counts as true, so the picture-to-picture path is the
        // default.
        val isNew = intent?.getBooleanExtra("is_new", true) ?: true
        val imagePath = intent?.getStringExtra("download_url")
        // The stored value wins; the view model's field is used only when the store returns null.
        var item: BgAiItem? = CustomThemeStore.load("item", null, true)
        if (item == null) {
            item = viewModel.bgItem
        }
        // An empty or missing image path, or no background item from either source, closes the
        // screen before any view setup.
        if (imagePath.isNullOrEmpty() || item == null) {
            finish()
            return
        }
        if (isNew) {
            var childItem: AiPicToPicFeatureItem? =
                CustomThemeStore.load("childItem", null, true)
            if (childItem == null) {
                childItem = viewModel.picItem
            }

            // This path sets picItem and leaves diyItem as it was; picItem may stay null here.
            viewModel.also {
                it.uriString = imagePath
                it.usePicToPic = true
                it.bgItem = item
                it.picItem = childItem
                it.initData()
            }
        } else {
            var diyItem: DiyBgAiItem? =
                CustomThemeStore.load("generateItem", null, true)
            if (diyItem == null) {
                diyItem = viewModel.diyItem
            }
            // Unlike childItem above, a missing diyItem ends the screen.
            if (diyItem == null) {
                finish()
                return
            }
            // This path sets diyItem and leaves picItem as it was.
            viewModel.also {
                it.uriString = imagePath
                it.usePicToPic = false
                it.bgItem = item
                it.diyItem = diyItem
                it.initData()
            }
        }
        TrackManager.createSpec().apply {
            // The status comes from result's value as it is at this point in handleIntent.
            putExtra("status", TrackManager.statusOf(viewModel.result.value))
        }.also {
            EventTracker.report(1, "ai_style_choose", "show", TrackUtils.buildParams(it))
        }
        adapter.onItemClick = AiStyleSelectAction(this)
        binding.rvStyle.also {
            it.layoutManager = GridLayoutManager(this, 2)
            it.setHasFixedSize(true)
            // 5 dp on the left and right and 10 dp at the bottom; the same Rect is passed for all
            // three of SpaceItemDecoration's arguments.
            val space = DpUtils.dp2px(5)
            val normalDecoration = Rect(space, 0, space, DpUtils.dp2px(10))
            it.addItemDecoration(SpaceItemDecoration(normalDecoration, normalDecoration, normalDecoration))
            it.adapter = adapter
        }
        binding.ivBack.setOnClickListener(ClickHandler(this, 0))
        AdManagerHolder.adLoader.load(binding.adContainer,this)
    }

    override fun applyStatusBar() {
        StatusBar.setup(this)
    }

    override fun observeViewModel() {
        // Each emission replaces the whole list and redraws every cell.
        viewModel.features.observe(this) {
            adapter.items.clear()
            adapter.items.addAll(it)
            adapter.notifyDataSetChanged()
        }
        viewModel.result.observe(this) {
        }
        viewModel.uri.observe(this) {
            // Memory and disk caching are off, so new content behind the same uri is loaded again
            // rather than served from a cached copy.
            Glide.with(binding.ivPreview)
                .load(it)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.ivPreview)
        }
        // The Boolean payload is ignored; whatever value arrives, the handler opens the unlock
        // sheet.
        viewModel.loading.observe(this, EventObserver({ _: Boolean ->
            showUnlockDialog(this)
        }))

        viewModel.initData()
    }

    override fun createBinding() = ActivityAiStyleChooseBinding.inflate(layoutInflater)

    companion object {
        // Creates a new AiUnlockDialogFragment on each call and shows it under the tag aiUnlock in
        // the activity's fragment manager.
        fun showUnlockDialog(activity: AiChooseStyleActivity) {
            AiUnlockDialogFragment().let {
                it.showSheet(activity.supportFragmentManager, "aiUnlock")
            }
        }
    }
}
