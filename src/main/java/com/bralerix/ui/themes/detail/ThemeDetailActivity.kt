/*
 * Runs a theme detail page whose single action button does different things depending on the
 * button state that ThemeDetailViewModel publishes. A download either goes to RenvaTroActivity or
 * starts in place through PackRenvaTroService, and the in-place path reports back through local
 * broadcasts. Those broadcasts are matched to this theme by zip URL before they update the view
 * model, and observers turn the updates into view and dialog changes. A reward unlock goes through
 * PurchaseGate and the shared orderCallback listener, and a success leads back into downloadTheme.
 * Every exit that opens another page clears shouldReport, so finish shows the exit interstitial
 * only on a plain close.
 */
package com.bralerix.ui.themes.detail

import app.ads.log.AdEventListener.AdEventChecks
import ads.AdListener
import dornetec.SuperDetailBannerAdEvent as DetailPageAd
import dornetec.ApplyPopNativeEvent as DownloadPageAd
import app.event.theme.TfDetailEnterEvent as EnterInterstitialAd
import app.event.theme.TfDetailExitEvent as ExitInterstitialAd
import dornetec.UnlockRewardEvent as PurchaseGate
import app.event.theme.TfApplyEnterEvent as TryoutPageAd
import app.event.theme.TfDetailNaEvent as UnlockNativeAd
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import app.ralvetra.AppEvent
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import appstartup.AppContextHolder as AppHolder
import base.BindingActivity
import click.ScreenClickListener
import com.ikeyboard.theme.pink.love.R
import com.bralerix.service.PackRenvaTroService
import com.bralerix.ui.themes.download.RenvaTroActivity
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import com.bralerix.model.app.Item
import remoteconfig.RemoteConfig
import dornetec.FeedNativeEvent as ListPageAd
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import results.DetailActivityResultCallback
import rewardvideo.RewardVideoManager
import hk.StatsTracker
import theme.PlayerManager
import store.ThemeLocalStore
import app.dralaza.ThemeButtonState
import app.dralaza.DralaZaDialog
import app.dralaza.ThemeDetailView.ThemeDetailActivityView
import app.dralaza.ThemeDetailViewModel
import app.dralaza.DralaZaViewModel
import common.EventObserver
import util.IntentSource

class ThemeDetailActivity : BindingActivity<ThemeDetailActivityView>() {

    override fun getPageName() = "ThemeDetailActivity"

    private val viewModel by viewModels<ThemeDetailViewModel>()
    /**
     * Second view model that receives download progress, success, failure and dialog type updates,
     * and supplies the unlock, apply and action events observed below.
     */
    private val extraViewModel by viewModels<DralaZaViewModel>()
    /**
     * Set each time the REWARD_UNLOCK state is clicked; navigateBack reads it only to check
     * whether that sheet is still showing.
     */
    private var unlockDialog: DralaZaDialog? = null
    /**
     * Holds the EXTRA_DETAILS_TYPE value read in initData, and stays 0 when there is no intent;
     * the value 1 selects download-only mode.
     */
    private var detailsType = 0
    /**
     * Reward flow launched while the gate ad is still loading; onAdLoaded cancels it.
     */
    private var unlockJob: Job? = null
    private var shouldReport = true // 关闭页面时是否展示退出插屏

    init {
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            DetailActivityResultCallback(this, 24)
        )
    }

    private fun requireBinding(): ThemeDetailActivityView =
        binding

    /**
     * Registered in observeViewModel and unregistered in onDestroy. Broadcasts are dropped after
     * destruction, when there is no intent, or when their url extra differs from this theme's zip
     * URL, so downloads of other themes never move this page.
     */
    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (isDestroyed) return
            val vm = viewModel
            if (intent == null) return
            val action = intent.action
            if (!TextUtils.equals(
                    intent.getStringExtra("url"),
                    vm.themeZipUrl
                )
            )
                return
            if ("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED" == action) {
                // Defaults to -1 when the extra is missing, and the progress observer drops
                // anything outside 0..100.
                val progress = intent.getIntExtra("progress", -1)
                vm._progress.value = progress
            } else if ("com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED" == action) {
                val status = intent.getIntExtra("status", -1)
                val showTip =
                    intent.getBooleanExtra("show_tip", false)
                // Status 1 refreshes the local theme store and posts AppEvent 46. Status 3 raises
                // the failure flag only when show_tip is set. Any status, including unknown ones,
                // re-derives the button state afterwards.
                if (status == 1) {
                    ThemeLocalStore.getInstance().refresh()
                    EventBus.getDefault().post(AppEvent(46, null))
                } else if (status == 3 && showTip) {
                    vm._showDownloadFailed.value = true
                }
                vm.refreshButtonState()
            }
        }
    }

    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        DetailActivityResultCallback(this, 14)
    )


    override fun createBinding(): ThemeDetailActivityView {
        return ThemeDetailActivityView(this)
    }

    /**
     * Reads detailsType, which is 0 until initData reads the intent extra, so any check made
     * earlier sees false.
     */
    val isDownloadOnly: Boolean
        get() = detailsType == 1

    /**
     * Registers the PurchaseGate listener and the download receiver that onDestroy removes, then
     * wires the view model observers and click handlers.
     */
    override fun observeViewModel() {
        requireBinding().onShown()
        requireBinding().resetProgress()
        PurchaseGate.addListener(orderCallback)
        val filter = IntentFilter()
        filter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED")
        filter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED")
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(
            downloadReceiver,
            filter
        )
        // 监听下载页回传结果
        supportFragmentManager.setFragmentResultListener(
            "request_code_download",
            this@ThemeDetailActivity,
            DetailActivityResultCallback(this, 24)
        )

        viewModel.fetching.observe(this) {
            requireBinding().setLoading(it)
        }

        // Every theme emission rebinds the view and reports another show event.
        viewModel.theme.observe(this) {
            requireBinding().bindTheme(it)
            viewModel.trackDetailPage(intent, "show")
        }

        // A true value swaps in the network error view, and its callback closes the activity.
        viewModel.loading.observe(this) {
            if (it) {
                requireBinding().showNetworkError { finish() }
            }
        }

        // States not listed here leave the view as it is.
        viewModel.buttonState.observe(this) {
            when (it) {
                ThemeButtonState.APPLIED,
                ThemeButtonState.APPLY -> {
                    requireBinding().showReady()
                }
                ThemeButtonState.FREE,
                ThemeButtonState.DOWNLOAD -> {
                    requireBinding().showActionButton()
                }
                ThemeButtonState.REWARD_UNLOCK -> {
                    requireBinding().refreshActions()
                }
                ThemeButtonState.DOWNLOADING -> {
                    requireBinding().showIdle()
                }
                else -> {}
            }
        }

        // The -1 default and any other value outside 0..100 is ignored. A value of 100 passes both
        // checks: it sets the bar to 100 and then marks the download complete on the view and the
        // dialog model.
        viewModel.progress.observe(this) {
            if (it in 0..100) {
                requireBinding().setDownloadProgress(it)
                extraViewModel.updateProgress(it)
            }
            if (it == 100) {
                requireBinding().showDownloadCompleted()
                extraViewModel.onDownloadSuccess()
            }
        }

        // A failure also sets unlockData to true on the dialog view model.
        viewModel.showDownloadFailed.observe(this) {
            if (it) {
                requireBinding().showDownloadFailed()
                extraViewModel.unlockData.value = true
            }
        }

        // The value is not inspected, so every emission runs this. If the unlock sheet is showing,
        // it is switched to type 1; otherwise a separate download dialog is opened.
        viewModel.navigateBack.observe(this) {
            requireBinding().showDownloading()
            // 判断当前是否在弹窗的页面，如果不是　则先弹弹窗
            val dialog = unlockDialog
            if (dialog?.isSheetShowing() == true) {
                extraViewModel.updateType(1)
            } else {
                DralaZaDialog.createDownloadDialog()
                    .show(
                        supportFragmentManager,
                        "DownloadDialog",
                    )
            }
        }

        extraViewModel.unlockClick.observe(this, EventObserver({
            // If the gate ad is ready it is shown right away. Otherwise waiting is set so that
            // onAdLoaded shows the ad once it loads, loading starts, and the dialog is marked as
            // unlocking.
            val unlocked = PurchaseGate.isReady()
            if (unlocked) {
                orderCallback.waiting = false
                PurchaseGate.show(this)
            } else {
                orderCallback.waiting = true
                PurchaseGate.load(this)
                extraViewModel.updateUnlocking(true)
                if (RewardVideoManager.prepared) {
                    // A new reward flow starts only when none exists or the previous one is no
                    // longer active, so repeated clicks never run two at once.
                    if (unlockJob == null || unlockJob?.isActive?.not() == true)
                        unlockJob = lifecycleScope.launch {
                            unlockRewardFlow(this@ThemeDetailActivity)
                        }
                }
            }
        }))

        extraViewModel.applyClick.observe(this, EventObserver({
            openTryout("popup")
        }))

        extraViewModel.action.observe(this) { act ->
            viewModel.trackUnlockPopup(intent, act)
        }

        requireBinding().getIconView().setOnClickListener(ScreenClickListener(this, 17))

        // In download-only mode the button always applies the theme. Otherwise a null state does
        // nothing and DOWNLOADING ignores the click.
        requireBinding().setOnActionClick {
            if (isDownloadOnly) {
                applyTheme()
            } else {
                val buttonState = viewModel.buttonState.value
                if (buttonState != null) {
                    when (buttonState) {
                        ThemeButtonState.APPLIED,
                        ThemeButtonState.APPLY -> {
                            viewModel.trackDetailPage(intent, "apply_click")
                            openTryout("dialog")
                        }
                        ThemeButtonState.FREE -> {
                            downloadTheme()
                            viewModel.trackDetailPage(intent, "unlock_click")
                        }
                        ThemeButtonState.DOWNLOADING -> {
                        }
                        ThemeButtonState.DOWNLOAD -> {
                            downloadTheme()
                            viewModel.trackDetailPage(intent, "unlock_click")
                        }
                        ThemeButtonState.REWARD_UNLOCK -> {
                            viewModel.trackDetailPage(intent, "unlock_click")
                            viewModel.trackUnlockPopup(intent, "show")
                            // The reference is kept so that navigateBack can tell whether this
                            // sheet is still open.
                            unlockDialog = DralaZaDialog.createUnlockDialog()
                                .apply { show(supportFragmentManager, "UnlockDialog") }
                        }
                    }
                }
            }
        }

        // Download-only pages skip the state-driven buttons, show ready at once and report with
        // createApplyTrack rather than trackDetailPage.
        if (isDownloadOnly) {
            requireBinding().showReady()
            StatsTracker.report("rs_detail_page", "show", viewModel.createApplyTrack())
        }
        // Preloads the gate ad on entry so that a later unlock click can find it ready.
        PurchaseGate.load(this)
    }

    override fun initData() {
        intent?.let {
            // detailsType has to be set before isDownloadOnly is handed to the view model.
            detailsType = it.getIntExtra(EXTRA_DETAILS_TYPE, 0)
            viewModel.initFromIntent(it, isDownloadOnly)
        }
        extraViewModel.adHelper = UnlockNativeAd
        // The enter interstitial is skipped for download-only pages and when the source is push,
        // which is the source createIntent sets.
        val isPush = viewModel.source == "push"
        if (!isDownloadOnly && !isPush)
            EnterInterstitialAd.show(this)
        requireBinding().loadAd()
        requireBinding().showDefault()
    }

    /**
     * Remote config "1" hands off to RenvaTroActivity and closes this page without the exit
     * ad; any other value downloads in place through the service.
     */
    fun downloadTheme() {
        // Download-only mode applies the theme immediately instead of downloading.
        if (isDownloadOnly) {
            applyTheme()
            return
        }
        val type = RemoteConfig.getString("download_page_type")
        if ("1" == type) {
            // Returns without doing anything while no theme is loaded, and shouldReport is cleared
            // only after that check.
            val theme = viewModel.theme.value ?: return
            shouldReport = false
            // to close the old one if have
            val closeDownload = Intent("action_close_download_activity")
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(closeDownload)
            val source = viewModel.source
            val intent = Intent(this, RenvaTroActivity::class.java)
            intent.putExtra("theme_object", theme)
            IntentSource.put(intent, source)
            val pageName = getIntent().getStringExtra("page_name")
            // A missing page_name is passed on as an empty string.
            intent.putExtra("key_page_name", pageName ?: "")
            startActivity(intent)
            finish()
        } else {
            val vm = viewModel
            val url = vm.themeZipUrl
            // Nothing happens if the zip URL is null or blank or the package name is blank.
            // Otherwise navigateBack fires first, the package is added to the local store, and the
            // service starts with the theme name or an empty string.
            if (!url.isNullOrBlank() && vm.pkgName.isNotBlank()) {
                vm._navigateBack.value = true
                ThemeLocalStore.getInstance().add(vm.pkgName)
                PackRenvaTroService.startDownload(
                    AppHolder.getInstance().getContext(),
                    vm.theme.value?.name ?: "",
                    vm.themeZipUrl!!, vm.pkgName
                )
            }
        }
    }

    /**
     * The exit ad is shown after super.finish() unless a navigation path has cleared shouldReport
     * first, as applyTheme, openTryout and the RenvaTroActivity hand-off all do.
     */
    override fun finish() {
        super.finish()
        if (shouldReport) ExitInterstitialAd.show(this)
    }

    fun applyTheme() {
        // Applies and tries out this app's own package name, whereas openTryout takes the package
        // name from the view model.
        val packageName = this.packageName ?: ""
        PlayerManager.Holder.INSTANCE.apply(packageName)
        val intent = TryoutKeyboardActivity.newIntent(this@ThemeDetailActivity, packageName, "keyboard", null)
        startActivity(intent)
        shouldReport = false
        // Reports apply_click and then apply, both with the same apply track.
        StatsTracker.report("rs_detail_page", "apply_click", viewModel.createApplyTrack())
        StatsTracker.report("rs_detail_page", "apply", viewModel.createApplyTrack())
        finish()
    }

    fun openTryout(source: String) {
        // Opens the tryout page with type 3, the package name, the source and, when an intent
        // exists, a track spec. It then tells any open download page to close and finishes without
        // the exit ad.
        PlayerManager.Holder.INSTANCE.apply(viewModel.pkgName)
        val vm = viewModel
        val pkgName = vm.pkgName
        val sourcePkg = vm.source
        val tryoutIntent = Intent(this, TryoutKeyboardActivity::class.java)
        tryoutIntent.putExtra("key_tryout_type", 3)
        tryoutIntent.putExtra("key_package_name", pkgName)
        tryoutIntent.putExtra("key_source", sourcePkg)
        intent?.let { current ->
            tryoutIntent.putExtra("track_spec", viewModel.buildTrackSpec(current))
        }
        startActivity(tryoutIntent)
        val closeDownload = Intent("action_close_download_activity")
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(closeDownload)
        viewModel.trackDetailPage(intent, "apply")
        shouldReport = false
        finish()
    }

    /**
     * waiting is true only between an unlock click that found the ad not ready and the load that
     * answers it.
     */
    private val orderCallback = object : AdListener() {
        var waiting = false

        override fun onAdLoaded(oid: String) {
            // Ignored while finishing or when no click is waiting; otherwise the reward flow job
            // is cancelled and the gate ad takes over.
            if (isFinishing || !waiting) return

            unlockJob?.cancel()
            waiting = false
            PurchaseGate.show(this@ThemeDetailActivity)
        }

        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            // rewarded comes from the AdListener base class.
            handleUnlock(rewarded)
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            // A load error leaves waiting set, so a later successful load can still show the ad.
            AdEventChecks.checkIdsForShow(oid, errorMsg)
        }
    }

    private fun handleUnlock(success: Boolean) {
        // A success goes back through downloadTheme, so the remote config choice of download page
        // also applies after an unlock. A failure resets the dialog to type 0.
        if (isFinishing) return
        if (success) {
            downloadTheme()
            viewModel.trackDetailPage(intent, "unlock")
        } else {
            extraViewModel.updateType(0)
        }
    }

    override fun onBackPressed() {
        // In download-only mode, back applies the theme instead of closing the page.
        if (isDownloadOnly) {
            applyTheme()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window is made translucent before super.onCreate, and the decor background is
        // cleared after it.
        window.run {
            setBackgroundDrawableResource(R.color.transparent_50)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = android.R.color.transparent
        }
        super.onCreate(savedInstanceState)
        // Portrait is forced only below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Undoes the listener and receiver registrations made in observeViewModel. bindingOrNull is
     * used here because the binding may not exist.
     */
    override fun onDestroy() {
        PurchaseGate.removeListener(orderCallback)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(
            downloadReceiver
        )
        bindingOrNull?.onHidden()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Clearing waiting means a gate ad that finishes loading after the user comes back is not
        // shown on its own. Every ad helper this page uses is then resumed.
        orderCallback.waiting = false
        PurchaseGate.resume(this)
        UnlockNativeAd.resume(this)
        DetailPageAd.resume(this)
        EnterInterstitialAd.resume(this)
        ExitInterstitialAd.resume(this)
        DownloadPageAd.resume(this)
        ListPageAd.resume(this)
        TryoutPageAd.resume(this)
    }

    companion object Launcher {
        private const val EXTRA_DETAILS_TYPE = "theme_details_type"

        /** The detail of the theme [item] names, opened from a push. */
        fun createIntent(context: Context, item: Item, pubId: Int): Intent =
            newIntent(context, "push").putExtra("key_item", item).putExtra("pub_id", pubId)

        /**
         * Both context and source may be null, and the source is stored under key_source.
         */
        fun newIntent(context: Context?, source: String?): Intent {
            val intent = Intent(context, ThemeDetailActivity::class.java)
            intent.putExtra("key_source", source)
            return intent
        }
    }
}
