/*
 * Shows a detail screen for one font resource taken from an activity-scoped shared view model,
 * with its preview and its unlock, download and apply buttons. initViews copies the selected item
 * and its converted font resource into a second activity-scoped detail view model, launches attach
 * on that model's scope, then binds the preview and click handlers. observeViewModel reacts to the
 * detail model's progress, download state and result event, and to the shared model's unlock and
 * preview-progress streams. The integer download state picks which control is visible, and the
 * result event either applies the resource or opens a keyboard tryout screen, then writes tracking
 * data into the host activity's intent.
 */
package zallerio.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import base.BindingFragment
import track.PackTrackSpec
import com.ikeyboard.theme.pink.love.R
import com.zalrara.kikaguide.moduleBussiness.Lock
import com.bralerix.data.model.pack.toZalleRioResource
import com.bralerix.plugin.track.TrackSpec
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import common.EventObserver
import ext.PageUtils
import click.setOnClick
import databinding.ThemePackCoolFontDetailBinding
import views.gone
import views.show
import kotlinx.coroutines.launch
import tracking.ResourceType
import track.TrackUtils
import app.ralvetra.RalveTraViewModel
import opentype.OpenTypes

class ZalleRioDetailFragment : BindingFragment<ThemePackCoolFontDetailBinding>() {

    companion object {
        const val REQUEST_CODE = 0
    }

    /**
     * Used as the subtype in tracking, in onResourceUnlocked and apply, and compared against
     * unlock events.
     */
    internal val resType = ResourceType.COOL_FONT

    internal val zalleRioViewModel: RalveTraViewModel by activityViewModels()

    /**
     * Both models are scoped to the activity, so this fragment shares their state with anything
     * else in the same activity.
     */
    internal val detailViewModel: ZalleRioDetailViewModel by activityViewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ThemePackCoolFontDetailBinding.inflate(inflater, container, false)

    override fun initViews() {
        // These assignments must come before attach is launched and before setZalleRio, because
        // both use resource; with no selected item, resource stays null.
        detailViewModel.ralveTra = zalleRioViewModel.ralveTraItem
        detailViewModel.resource = zalleRioViewModel.ralveTraItem?.fontContent?.let { fontContent ->
            fontContent.toZalleRioResource()
        }
        detailViewModel.viewModelScope.launch {
            detailViewModel.attach()
        }
        binding.previewView.setZalleRio(detailViewModel.resource)
        // Only forwards a value that already exists; later changes arrive through the
        // previewProgress observer.
        if (zalleRioViewModel.previewProgress.value != null) {
            binding.previewView.setProgressChange(zalleRioViewModel.previewProgress.value)
        }
        binding.btnUnlock.setOnClick {
            detailViewModel.unlock()
        }
        binding.btnDownload.setOnClick(DownloadClickListener(this))
        binding.btnApply.setOnClick(PurchaseClickListener(this))
    }

    override fun observeViewModel() {
        detailViewModel.progress.observe(this) {
            // The bar is shown only when it is not yet visible, so repeated progress values just
            // update the number.
            if (binding.progressBar.root.visibility != View.VISIBLE) {
                binding.progressBar.root.show()
            }
            binding.progressBar.progressView.progress = it
        }

        detailViewModel.downloadState.observe(this) {
            // Every control is hidden first, so each branch shows exactly one: 1 unlock, 2
            // loading, 3 download, 4 downloading, any other value apply.
            binding.btnUnlock.gone()
            binding.progressBar.root.gone()
            binding.btnDownload.gone()
            binding.btnApply.gone()
            // The state value picks which action button or progress view is shown
            when (it) {
                1 -> {
                    binding.btnUnlock.show()
                }
                2 -> {
                    binding.progressBar.root.show()
                    binding.progressBar.progressText.text = getString(R.string.loading)
                }
                3 -> {
                    binding.btnDownload.show()
                    // In state 3 the download button is shown, and the shared model's download
                    // also starts if it reports one is needed.
                    if (zalleRioViewModel.needsDownload()) {
                        zalleRioViewModel.startDownload()
                    }
                }
                4 -> {
                    binding.progressBar.progressText.text = getString(R.string.keyboards_downloading)
                    binding.progressBar.root.show()
                }
                else -> {
                    binding.btnApply.show()
                    if (zalleRioViewModel.needsDownload()) {
                        detailViewModel.applyZalleRio()
                    }
                }
            }
            // Any non-null state other than 1 or 2, such as 3, 4 or 5, reports this resource type
            // as unlocked; a null state reports nothing.
            if (detailViewModel.downloadState.value?.let { downloadState ->
                    downloadState != 1 && downloadState != 2
                } == true) {
                zalleRioViewModel.onResourceUnlocked(resType.value)
            }
        }

        detailViewModel.resultEvent.observe(this, EventObserver {
            // With no context, nothing in this block runs, including the tracking below.
            context?.let { context ->
                if (zalleRioViewModel.pendingApply) {
                    zalleRioViewModel.apply(resType)
                } else {
                    val ralveTra = zalleRioViewModel.ralveTraItem
                    val spec = ralveTra?.let { ralveTra ->
                        TrackSpec().apply {
                            putExtra("open_type", OpenTypes.THEME_PACK)
                            type = "supertheme"
                            putExtra("subtype", resType.value)
                            title = ralveTra.title.orEmpty()
                            key = ralveTra.key.orEmpty()
                            unlockList = TrackUtils.getUnlockList(ralveTra.lock)
                        }
                    } ?: TrackSpec()
                    // The page name comes from the host intent and is empty when there is no
                    // activity or intent.
                    val extra = activity?.intent?.let { intent -> PageUtils.getPageName(intent) }.orEmpty()
                    val tryoutIntent =
                        TryoutKeyboardActivity.buildIntent(context, 10, extra, spec)
                    tryoutIntent.putExtra("is_super", true)
                    startActivity(tryoutIntent)
                }

                // This runs after either branch; the lock falls back to Lock.VIDEO when the item
                // has none.
                activity?.intent?.let { intent ->
                    detailViewModel.ralveTra?.also { ralveTra ->
                        PackTrackSpec.create(detailViewModel.packType, ralveTra).apply {
                            TrackUtils.putLock(
                                this,
                                ralveTra.lock ?: Lock.VIDEO
                            )
                        }.also { track ->
                            PackTrackSpec.intoIntent(intent, track)
                            // The rewarded flag picks the reward action and adds extra track data;
                            // otherwise the business action is written.
                            if (detailViewModel.rewarded) {
                                detailViewModel.putTrackExtras(track)
                                PackTrackSpec.rewardActionIntoIntent(intent, track)
                            } else {
                                PackTrackSpec.bizActionIntoIntent(intent, track)
                            }
                        }
                    }
                }
            }
        })

        zalleRioViewModel.unlockEvent.observe(this) {
            // An unlock event for a different type, while this download has succeeded, sets the
            // state back to 1, which shows the unlock button again.
            if (it.value != resType.value && detailViewModel.isDownloadSuccess()) {
                detailViewModel.downloadState.value = 1
            }
        }

        // Keeps the preview in step with later progress values from the shared model.
        zalleRioViewModel.previewProgress.observe(this) {
            binding.previewView.setProgressChange(it)
        }
    }

}
