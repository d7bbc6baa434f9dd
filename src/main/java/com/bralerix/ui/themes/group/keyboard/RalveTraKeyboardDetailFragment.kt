/*
 * Shows one keyboard theme from a pack, with a preview, an unlock, download or apply button and a
 * download progress bar. State comes from two view models scoped to the host activity:
 * `detailViewModel` holds the detail load state, download status, progress and apply requests, and
 * `packViewModel` holds the pack item and the pack-level download, unlock and apply actions. A
 * local broadcast receiver matches download broadcasts to this theme by URL and writes progress
 * and status back into `detailViewModel`. The observers turn those values into button and progress
 * visibility. `initViews` registers the receiver and `onDestroy` unregisters it.
 */
package com.bralerix.ui.themes.group.keyboard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.ralvetra.AppEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import appstartup.AppContextHolder
import base.BindingFragment
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import track.PackTrackSpec
import com.ikeyboard.theme.pink.love.R
import com.zalrara.kikaguide.moduleBussiness.Lock
import com.bralerix.plugin.track.TrackSpec
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import databinding.ThemePackKeyboardDetailBinding
import detail.ApplyClickListener
import detail.DownloadClickListener
import detail.PreviewRequestListener
import detail.RetryListener
import detail.UnlockClickListener
import ext.PageUtils
import click.ClickListeners.ClickListenerAdapter
import opentype.OpenTypes
import org.greenrobot.eventbus.EventBus
import dornetec.ApplyEnterInterEvent
import dornetec.DetailEnterInterEvent
import dornetec.DetailExitInterEvent
import player.PlayerManager
import app.ralvetra.RalveTraViewModel
import tracking.ResourceType
import track.TrackUtils

class RalveTraKeyboardDetailFragment : BindingFragment<ThemePackKeyboardDetailBinding>() {
    /**
     * Created once in `initViews` and kept in this field so that `onDestroy` can unregister the
     * same instance.
     */
    private var downloadReceiver: DownloadPackThemeReceiver? = null

    /**
     * With `activityViewModels` these instances are shared with the host activity, so values such
     * as `pendingApply` that are set elsewhere are visible here.
     */
    internal val packViewModel: RalveTraViewModel by activityViewModels()
    internal val detailViewModel: KeyboardThemeViewModel by activityViewModels()
    /**
     * Fixed to KEYBOARD; its value is passed to `onResourceUnlocked` and `apply` and compared
     * against unlock events.
     */
    private val resType: ResourceType = ResourceType.KEYBOARD

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ThemePackKeyboardDetailBinding.inflate(inflater)

    override fun observeViewModel() {
        // Observers use the fragment itself as lifecycle owner.
        detailViewModel.detailState.observe(this) { state ->
            // 1: loading, 2: loaded, anything else: error
            when (state.state) {
                1 -> binding.viewDetailStatus.setLoadingVisible(true)
                2 -> {
                    val detail = state.date
                    binding.flContentLayout.visibility = View.VISIBLE
                    binding.viewDetailStatus.setLoadingVisible(false)
                    // The preview loads only when the URL is non-empty; otherwise the image view
                    // is left as it was.
                    detail?.takeIf { it.previewImg.isNotEmpty() }?.run {
                        Glide.with(this@RalveTraKeyboardDetailFragment)
                            .load(previewImg)
                            .placeholder(R.drawable.placeholder_theme_detail_preview)
                            .listener(PreviewRequestListener(this@RalveTraKeyboardDetailFragment))
                            .into(binding.imgThemePreview)
                    }
                }
                else -> {
                    binding.viewDetailStatus.setLoadingVisible(false)
                    // The error view stays up until the retry listener set in `initViews` acts.
                    binding.viewDetailStatus.setErrorVisible(true)
                }
            }
        }
        // The load is requested after the detail observer is attached, so the states it posts
        // reach that observer. With no pack item, nothing is requested.
        loadThemeDetail()
        detailViewModel.downloadStatus.observe(this) { status ->
            when (status) {
                // Status 1 clears the action area and leaves only the unlock button, explicitly
                // re-enabled.
                1 -> hideActionButtons().also {
                    binding.btnUnlock.isEnabled = true
                    binding.btnUnlock.visibility = View.VISIBLE
                }

                // Status 2 shows the progress bar with loading text but does not hide buttons, so
                // whichever button was visible stays.
                2 -> {
                    binding.progressBar.run {
                        text.text = getString(R.string.loading)
                        root.visibility = View.VISIBLE
                    }
                }

                // Status 3 shows the download button and also starts the pack download on its own
                // when the pack reports that a download is needed.
                3 -> {
                    hideActionButtons()
                    binding.btnDownload.visibility = View.VISIBLE
                    if (packViewModel.needsDownload()) packViewModel.startDownload()
                }

                4 -> {
                    hideActionButtons()
                    binding.progressBar.run {
                        text.text = getString(R.string.keyboards_downloading)
                        root.visibility = View.VISIBLE
                    }
                }

                // Status 5 only shows a snackbar; the buttons keep their previous state.
                5 -> {
                    Snackbar.make(binding.root, R.string.download_failed, Snackbar.LENGTH_SHORT)
                        .show()
                }

                // Status 6 shows the apply button and, if the pack still needs a download, retries
                // the download.
                6 -> {
                    hideActionButtons()
                    binding.btnApply.visibility = View.VISIBLE
                    if (packViewModel.needsDownload()) detailViewModel.retryDownload()
                }

                else -> {
                    // Any other status falls back to showing only the apply button.
                    hideActionButtons(); binding.btnApply.visibility = View.VISIBLE
                }
            }
            // After every download status this reads `themeStatus`, not the download status. A
            // non-null value other than 1 or 2 marks the keyboard resource as unlocked in the pack
            // view model.
            val status = detailViewModel.themeStatus.value
            if (status != null && status != 1 && status != 2) {
                packViewModel.onResourceUnlocked(resType.value)
            }
        }
        detailViewModel.downloadProgress.observe(this) { progress ->
            binding.progressBar.progress.progress = progress
        }
        detailViewModel.applyResult.observe(this) { request ->
            if (request.key == null || request.item == null) return@observe
            val context = this.context ?: return@observe
            // `pendingApply` picks the path: false opens the tryout screen, true applies through
            // the pack view model.
            val shouldUnlock = packViewModel.pendingApply
            val sourceIntent = activity?.intent
            if (!shouldUnlock) {
                val packItem = packViewModel.ralveTraItem
                // Pack fields are filled only when a pack item exists; `pageName` is always set,
                // and is empty when there is no source intent.
                val trackSpec = TrackSpec().apply {
                    if (packItem != null) {
                        putExtra("open_type", OpenTypes.THEME_PACK)
                        type = "supertheme"
                        putExtra("subtype", resType.value)
                        title = packItem.title ?: ""
                        key = packItem.key ?: ""
                        unlockList = TrackUtils.getUnlockList(packItem.lock)
                    }
                    pageName = if (sourceIntent != null) PageUtils.getPageName(sourceIntent) else ""
                }
                context.startActivity(
                    TryoutKeyboardActivity.createIntent(
                        context, request.key, null,
                        sourceIntent?.let { PageUtils.getPageName(it) } ?: "", trackSpec
                    )
                )
            } else packViewModel.apply(resType)
            // data track
            if (sourceIntent != null && detailViewModel.themeItem != null) {
                val themeItem = detailViewModel.themeItem!!
                // A missing lock defaults to VIDEO. The spec is written into the activity intent,
                // then either the reward action (after `fillSpec`) or the biz action is added,
                // depending on `shouldUnlock`.
                with(PackTrackSpec.create(detailViewModel.sourceKey, themeItem)) {
                    TrackUtils.putLock(this, themeItem.lock ?: Lock.VIDEO)
                    PackTrackSpec.intoIntent(sourceIntent, this)
                    if (detailViewModel.shouldUnlock) {
                        detailViewModel.fillSpec(this)
                        PackTrackSpec.rewardActionIntoIntent(sourceIntent, this)
                    } else PackTrackSpec.bizActionIntoIntent(sourceIntent, this)
                }
            }
        }

        // The lambda parameter shadows the field. The check reacts only to unlocks of other
        // resource types, and only when the detail view model reports unlock success, setting
        // `themeStatus` to 1.
        packViewModel.unlockEvent.observe(this) { resType ->
            if (resType.value != this.resType.value && detailViewModel.isUnlockSuccess())
                detailViewModel.themeStatus.value = 1
        }
    }

    override fun initViews() {
        arguments?.let { arguments ->
            PageUtils.readArguments(arguments)
            arguments.getString("key_request_theme")?.run {}
        }
        // The filter holds exactly the two actions that `DownloadPackThemeReceiver` distinguishes.
        val intentFilter = IntentFilter().apply {
            addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED")
            addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED")
        }
        if (downloadReceiver == null) downloadReceiver = DownloadPackThemeReceiver()
        downloadReceiver?.let {
            // Registered through the application context, so delivery does not depend on the view;
            // it continues until `onDestroy` unregisters it.
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().context)
                .registerReceiver(it, intentFilter)
        }
        // Each listener receives the fragment and is wrapped in `ClickListenerAdapter`.
        binding.btnUnlock.setOnClickListener(ClickListenerAdapter(UnlockClickListener(this)))
        binding.btnDownload.setOnClickListener(ClickListenerAdapter(DownloadClickListener(this)))
        binding.btnApply.setOnClickListener(ClickListenerAdapter(ApplyClickListener(this)))
        binding.viewDetailStatus.setRetryListener(RetryListener(this))
    }

    private fun loadThemeDetail() {
        val packItem = packViewModel.ralveTraItem ?: return
        detailViewModel.bindDetail(packItem)
    }

    /**
     * Clears all three buttons and the progress bar; callers then reveal the single control their
     * status needs.
     */
    private fun hideActionButtons() {
        binding.btnUnlock.visibility = View.GONE
        binding.btnDownload.visibility = View.GONE
        binding.btnApply.visibility = View.GONE
        binding.progressBar.root.visibility = View.GONE
    }

    override fun onDestroy() {
        // Unregistered before `super.onDestroy()` so no broadcast reaches a destroyed fragment
        // through this receiver.
        downloadReceiver?.let {
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().context)
                .unregisterReceiver(it)
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Skipped when detached. Otherwise the three interstitial events are shown against the
        // host activity on every resume.
        val activity = this.activity ?: return
        DetailEnterInterEvent.show(activity)
        ApplyEnterInterEvent.show(activity)
        DetailExitInterEvent.show(activity)
    }

    /**
     * An inner class so it can read `isAdded` and the fragment's view model.
     */
    private inner class DownloadPackThemeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Returning here avoids touching the activity-scoped view model after the fragment is
            // detached.
            if (!isAdded) return
            val viewModel = detailViewModel; val item = viewModel.detail
            if (intent == null || item == null) return
            val action = intent.action
            val url = intent.getStringExtra("url")
            // Broadcasts for other downloads are dropped. `TextUtils.equals` also treats two null
            // URLs as a match.
            if (!TextUtils.equals(url, viewModel.url())) return
            if ("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED" == action) {
                // A missing extra yields -1, which is passed straight into `mutableProgress`.
                val progress = intent.getIntExtra("progress", -1)
                viewModel.mutableProgress.value = progress
            } else if ("com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED" == action) {
                val status = intent.getIntExtra("status", -1)
                val needShowTip = intent.getBooleanExtra("show_tip", false)
                // Status 1 resets the apply checker and posts AppEvent 46. Status 3 with
                // `show_tip` set forces `themeStatus` to 5. Every status broadcast then ends with
                // `updateStatus(item)`.
                if (status == 1) {
                    PlayerManager.ThemeApplyChecker.reset()
                    EventBus.getDefault().post(AppEvent(46, null))
                } else if (status == 3 && needShowTip)
                    viewModel.themeStatus.value = 5
                viewModel.updateStatus(item)
            }
        }
    }

    companion object {
        const val PLACEHOLDER_ID = 0
    }
}
