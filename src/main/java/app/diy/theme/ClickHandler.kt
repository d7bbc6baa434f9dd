/*
 * Routes clicks from many screens through one listener. The type code fixed at construction picks
 * a branch, and that branch casts target to the screen class it expects, so a type paired with the
 * wrong target throws ClassCastException. Most branches hand off to the target's own methods, and
 * some also read the clicked view's id to tell buttons apart. The larger branches cover the
 * subscribe-or-reward unlock flow, launching a billing purchase, checks on the auto wallpaper
 * selection, and opening a home tab from the wallpaper lock page.
 */
package app.diy.theme

import ai.unlock.AiUnlockDialogFragment
import ai.unlock.AiUploadDialogFragment
import ai.unlock.timeoutUnlock
import dornetec.UnlockRewardEvent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.torrazo.track.TrackManager
import app.sticker.store.SimpleDialogFragment
import app.tasks.SelleDorUnlockFragment
import billing.source.BillingLogger
import billing.source.SkuBuyStatus
import com.android.billingclient.api.BillingFlowParams
import com.ikeyboard.theme.pink.love.R
import com.quaberia.diy.theme.ai.AiChooseStyleActivity
import com.quaberia.diy.theme.complete.TorraZoCompleteActivity
import com.quaberia.diy.theme.complete.UnlockDialogFragment
import com.quaberia.diy.theme.create.CreateThemeActivity
import com.kk.subscribe.ui.SubscribeActivity
import com.kk.subscribe.ui.model.ProductConfig
import com.bralerix.selledor.AutoTalteLixActivity
import com.bralerix.ui.LanguageChooserActivity
import com.bralerix.ui.PartnerWebPageActivity
import com.bralerix.ui.WebViewActivity
import com.bralerix.ui.detail.StickerDetailActivity
import com.bralerix.ui.kaomoji.detail.KaomojiDetailActivity
import com.bralerix.ui.main.MainActivity
import com.bralerix.ui.result.WallpaperResultActivity
import com.bralerix.ui.similar.SimilarAppsActivity
import com.bralerix.ui.themes.download.RenvaTroActivity
import dialog.ThemeUnlockDialog
import app.support.InputUtils
import kotlinx.coroutines.launch
import common.Event
import lockscreen.WallpaperLockFragment
import popup.SelectedViewHolder
import rewardvideo.RewardVideoManager
import setup.BottomSetupDialog
import setup.SetupStepFragment2
import strategy.RewardAdStrategies
import me.SubscribeConfigManager
import entry.EntryType
import tracking.TrackSpecs
import tracking.TrackUtils
import ui.unlock.UnlockSheetFragment
import util.BrowserUtils
import share.ShareHelper

/**
 * Both fields are fixed for the listener's life, so the same instance always runs the same branch
 * against the same object.
 */
class ClickHandler(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> (target as AiChooseStyleActivity).finish()
            1 -> {
                val dialog = target as AiUnlockDialogFragment
                // The checks run in order: a subscriber unlocks at once, a ready reward ad is
                // shown next, and only when neither holds does the dialog show its loading overlay
                // and start loading an ad.
                if (SubscribeConfigManager.isSubscribed()) {
                    dialog.onUnlockRequested()
                } else if (UnlockRewardEvent.isReady()) {
                    UnlockRewardEvent.show(dialog.requireActivity())
                } else {
                    dialog.binding.progressLoading.tvMessage.text = dialog.getString(R.string.loading)
                    dialog.binding.progressLoading.root.visibility = View.VISIBLE
                    // The flag is set before load() so that it is already true by the time the
                    // load reports back.
                    dialog.rewardPending = true
                    UnlockRewardEvent.load(dialog.requireActivity())
                    if (RewardVideoManager.isTimeoutEnabled()) {
                        val job = dialog.timeoutJob
                        // A new timeout coroutine starts only when no earlier one is still active,
                        // so repeated taps during loading do not stack timers. Launching it in
                        // lifecycleScope cancels it when the dialog's lifecycle is destroyed.
                        if (job == null || !job.isActive) {
                            dialog.timeoutJob = dialog.lifecycleScope.launch { dialog.timeoutUnlock() }
                        }
                    }
                }
                // The click is reported on every path, including the subscriber path.
                TrackManager.reportUnlockClick(dialog.viewModel.result.value)
            }
            2 -> {
                val dialog = target as AiUploadDialogFragment
                dialog.listener?.onCameraClick()
                // The listener, if set, is notified before the dialog closes. Dismissing with
                // state loss allowed avoids an exception when the host has already saved its
                // state.
                dialog.dismissAllowingStateLoss()
            }
            3 -> {
                val activity = target as TorraZoCompleteActivity
                // The view must not be null here, because the button is chosen by its id.
                when (view!!.id) {
                    R.id.ivBack -> activity.goBack()
                    R.id.btnAction -> {
                        // Before any theme state has been published, a default state decides which
                        // action the button takes.
                        val state = activity.viewModel.themeState.value ?: TorraZoCompleteActivity.DefaultState()
                        when (state.type()) {
                            0 -> {
                                val args = Bundle()
                                args.putInt("key_type", 0)
                                val unlockDialog = UnlockDialogFragment()
                                unlockDialog.arguments = args
                                // The sheet is kept on the activity so that later code can reach
                                // the open dialog.
                                activity.unlockDialog = unlockDialog
                                unlockDialog.showSheet(activity.supportFragmentManager, "UnlockDialog")
                                TrackUtils.reportSpecEvent("diy_theme_page", "unlock_click", TrackManager.newTrackSpec())
                            }
                            1 -> activity.requestUnlock(false)
                            2 -> {
                                activity.applyHelper.applyTheme()
                                TrackManager.reportApplyClick(activity.viewModel.entrySource, activity.viewModel.themeKey)
                            }
                        }
                    }
                }
            }
            4 -> (target as CreateThemeActivity).showPreview()
            5 -> {
                val activity = target as SubscribeActivity
                // A null view matches no id, so the click is ignored.
                when (view?.id) {
                    R.id.continueLayout -> {
                        // The first selected product among the adapter's items is used. With no
                        // adapter or no selection, config stays null, and nothing happens, not
                        // even tracking.
                        val config = activity.adapter?.items
                            ?.filterIsInstance<ProductConfig>()
                            ?.firstOrNull { it.isSelect }
                        if (config != null) {
                            val viewModel = activity.viewModel
                            val connectivityManager =
                                activity.applicationContext.getSystemService("connectivity") as ConnectivityManager
                            var networkInfo: NetworkInfo? = null
                            // Any exception leaves networkInfo null, which is then treated the
                            // same as being offline.
                            try {
                                networkInfo = connectivityManager.activeNetworkInfo
                            } catch (e: Exception) {
                            }
                            // When offline, a one-shot toast event is posted and billing is
                            // skipped, but the tracking further down still runs.
                            if (networkInfo == null || !networkInfo.isConnected) {
                                viewModel.toastEvent.value = Event(R.string.network_error)
                            } else {
                                // The chosen product and SKU are stored on the view model before
                                // the purchase starts.
                                viewModel.selectedProduct = config
                                viewModel.selectedSku = config.sku
                                // A selected product must carry a SKU, or this line throws.
                                val sku = config.sku!!
                                val dataSource = viewModel.billingRepository.dataSource
                                if (BillingLogger.isDebug) {
                                    Log.d("Billing/DataSource", "launchBillingFlow: activity = $activity , sku = $sku")
                                }
                                // Details come from the cached flow for this SKU. If no entry or
                                // value exists yet, the status is set to failed and no billing
                                // flow is launched.
                                val skuDetails = dataSource.skuDetailsFlows[sku]?.value
                                if (skuDetails == null) {
                                    if (BillingLogger.isDebug) {
                                        Log.d("Billing/DataSource", "launchBillingFlow: SkuDetails not found for: $sku")
                                    }
                                    dataSource.updateBuyStatus(SkuBuyStatus.SKU_BUY_FAIL)
                                } else {
                                    if (BillingLogger.isDebug) {
                                        Log.d("Billing/DataSource", "launchBillingFlow: skuDetails = $skuDetails")
                                    }
                                    // START is set before the launch. If the launch throws, the
                                    // catch below replaces it with FAIL.
                                    dataSource.updateBuyStatus(SkuBuyStatus.SKU_BUY_START)
                                    try {
                                        val flowParamsBuilder = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                                        val br = dataSource.billingClient.launchBillingFlow(activity, flowParamsBuilder.build())
                                        val responseCode = br.responseCode
                                        val debugMessage = br.debugMessage
                                        if (BillingLogger.isDebug) {
                                            Log.d(
                                                "Billing/DataSource",
                                                "launchBillingFlow: responseCode = $responseCode , debugMessage = $debugMessage"
                                            )
                                        }
                                        // Response code 0 is the Play Billing OK code, and only
                                        // then is the flow marked as in progress. Any other code
                                        // leaves the status at START.
                                        if (responseCode == 0) {
                                            dataSource.isBillingFlowInProgress.value = true
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        dataSource.updateBuyStatus(SkuBuyStatus.SKU_BUY_FAIL)
                                    }
                                }
                            }
                            // Tracking runs whether or not the purchase was attempted. Without an
                            // intent the spec is null, and null is passed to buildParams.
                            val trackSpec = activity.intent?.let { TrackSpecs.createSpec(it) }
                            if (trackSpec != null) {
                                // A missing SKU or price is recorded as an empty string.
                                val sku = config.sku.orEmpty()
                                trackSpec.putExtra("sku", sku)
                                val price = config.price.orEmpty()
                                trackSpec.putExtra("price", price)
                            }
                            trackSpec?.setCostCnt(-1)
                            trackSpec?.setUnlockType("0")
                            TrackUtils.reportEvent(1, "subscription_page", "subscription_click", TrackSpecs.buildParams(trackSpec))
                        }
                    }
                    R.id.tvPolicy -> BrowserUtils.openUrl(activity, "https://privacy.example/privacy-policy-en.html")
                    R.id.closeIV -> activity.finish()
                }
            }
            6 -> (target as AutoTalteLixActivity).applyWallpaper()
            7 -> {
                val fragment = target as SelleDorUnlockFragment
                // A null item list does nothing, and an empty list only shows the selection tip.
                val items = fragment.viewModel.itemListData.value
                if (items != null) {
                    val size = items.size
                    if (size == 0) {
                        fragment.binding.llSelectTip.visibility = View.VISIBLE
                    } else {
                        // The start click is reported before the counts are checked, so it is sent
                        // even when the tip is shown.
                        TrackUtils.reportEvent(1, "selledor", "select_startclick", TrackSpecs.buildParams(fragment.viewModel.buildTrackSpec()))
                        val selectedCount = fragment.viewModel.selectedCount.value ?: 0
                        val unlockedCount = fragment.viewModel.unlockedCount.value ?: 0
                        // The unlocked count is compared with the size of the whole list, not with
                        // the selection. For example, with 3 items: 1 selected shows the tip; 2
                        // selected with 1 unlocked opens the dialog; 2 selected with 3 unlocked
                        // applies straight away.
                        if (selectedCount <= 1) {
                            fragment.binding.llSelectTip.visibility = View.VISIBLE
                        } else if (unlockedCount < size) {
                            // Texts and listeners are set on ThemeUnlockDialog's shared params
                            // before build() so that the dialog it builds picks them up.
                            val params = ThemeUnlockDialog.params
                            params.putCharSequence("title_text", fragment.getString(R.string.wallpaper_auto_tip_pop_title))
                            params.putCharSequence("content", fragment.getString(R.string.wallpaper_auto_tip_pop_content))
                            params.putCharSequence("negative", fragment.getString(R.string.wallpaper_auto_tip_pop_negative))
                            // The negative button only reports the apply. It neither posts a
                            // result nor dismisses this fragment.
                            ThemeUnlockDialog.negativeClickListener = {
                                fragment.viewModel.reportApply()
                            }
                            params.putCharSequence("positive", fragment.getString(R.string.wallpaper_auto_tip_pop_positive))
                            ThemeUnlockDialog.setPositiveTextColor(R.color.font_create_positive_text_color)
                            // Returning true lets the dialog's positive handler (type 12 here)
                            // dismiss it.
                            ThemeUnlockDialog.setPositiveClickListener { true }
                            ThemeUnlockDialog.build().showAllowingLoss(fragment.childFragmentManager, "tips")
                        } else {
                            // The apply is reported, then a true result is posted, and then the
                            // fragment closes.
                            fragment.viewModel.reportApply()
                            fragment.viewModel.resultEvent.setValue(Event(true))
                            fragment.dismissAllowingStateLoss()
                        }
                    }
                }
            }
            8 -> {
                val holder = target as SelectedViewHolder
                // The expand callback fires only while the add view is hidden, and not at all when
                // no handler is set.
                if (holder.binding.llAdd.visibility != View.VISIBLE) {
                    holder.handler?.onExpandChange(true)
                }
            }
            9 -> {
                val activity = target as LanguageChooserActivity
                // The clicked view is hidden in place of the title, and the search layout with its
                // keyboard takes over.
                view!!.visibility = View.GONE
                activity.titleView.visibility = View.GONE
                activity.searchIcon.setImageResource(R.drawable.ic_language_search_close)
                activity.searchLayout.visibility = View.VISIBLE
                InputUtils.showSoftInput(activity, activity.searchInput)
            }
            10 -> (target as WebViewActivity).finish()
            11 -> {
                val activity = target as StickerDetailActivity
                ShareHelper.shareText(activity, activity.getString(R.string.sticker_share_content))
            }
            12 -> {
                val dialog = target as ThemeUnlockDialog
                // The dialog closes only when the shared positive listener returns true. A null
                // listener or a false result leaves it open.
                if (ThemeUnlockDialog.positiveClickListener?.invoke() == true) {
                    dialog.dismiss()
                }
            }
            13 -> {
                val fragment = target as SetupStepFragment2
                // Only step 1 records a result code and dismisses; clicks at any other step are
                // ignored.
                if (fragment.step == 1) {
                    fragment.resultCode = "result_step1"
                    fragment.dismiss()
                }
            }
            14 -> {
                val dialog = target as BottomSetupDialog
                // This follows the same rule as the fragment branch above: only setup step 1 sets
                // the result and closes.
                if (dialog.setupStep == 1) {
                    dialog.resultCode = "result_step1"
                    dialog.dismiss()
                }
            }
            15 -> {
                val dialog = target as SimpleDialogFragment
                dialog.dismissAllowingStateLoss()
                // The page is closed as well only when the host activity is
                // PartnerWebPageActivity. Other hosts just lose the dialog.
                val activity = dialog.requireActivity()
                if (activity is PartnerWebPageActivity) {
                    activity.handleClose()
                    activity.finish()
                }
            }
            16 -> {
                val activity = target as KaomojiDetailActivity
                activity.viewModel.reportEvent("unlock_click")
                activity.viewModel.unlock()
            }
            17 -> (target as RewardAdStrategies.RetryHolder).onRetry()
            18 -> {
                val activity = target as MainActivity
                // 3: my apps, 2: themes, 1: wallpapers, 0: any other tab
                val tab = when (view!!.id) {
                    R.id.myAppIV -> 3
                    R.id.themeIV -> 2
                    R.id.wallpaperIV -> 1
                    else -> 0
                }
                // The activity's intent is tagged with the switch-bar entry type before the tab
                // changes. When the intent is null, the tag is skipped.
                activity.intent?.putExtra("extra_home_list_entry_type", EntryType.SWITCH_BAR)
                activity.selectTab(tab, false)
            }
            19 -> (target as WallpaperResultActivity).finish()
            20 -> (target as SimilarAppsActivity).closePage()
            21 -> (target as RenvaTroActivity).finish()
            22 -> (target as UnlockSheetFragment).startUnlock()
            else -> {
                // Every type code not matched above, including negative values, lands in this
                // branch.
                val fragment = target as WallpaperLockFragment
                // If the fragment is no longer attached to an activity, the click does nothing.
                val activity = fragment.activity ?: return
                // A missing wallpaper or type counts as type 0. For example, type 2 gives tab 8,
                // and an unlisted type such as 7 falls back to 6.
                val type = fragment.viewModel.wallpaper?.type ?: 0
                // maps the wallpaper type to the home tab that lists it
                val tab = when (type) {
                    0 -> 6
                    1 -> 7
                    2 -> 8
                    3 -> 9
                    4 -> 10
                    else -> 6
                }
                val intent = MainActivity.createTabIntent(activity, 1, tab)
                intent.putExtra("extra_home_list_entry_type", EntryType.JUMP_TAG)
                // The home screen is started before this page is dismissed and the click is
                // tracked with the fragment's arguments.
                activity.startActivity(intent)
                fragment.dismissPage(true)
                fragment.viewModel.trackClick(fragment.arguments, "click")
            }
        }
    }
}
