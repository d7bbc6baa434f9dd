/*
 * Shows a pack's wallpapers in a horizontal list and switches the unlock button, apply button and
 * progress bar from a numeric status held by WallpaperViewModel. RalveTraViewModel supplies the
 * pack item, starts downloads and announces unlocks of other resource types. initViews seeds the
 * state and wires listeners, and observeViewModel maps LiveData and one-shot events onto the
 * views, onto ApplyWallpaperAction or onto the system live wallpaper chooser. When that chooser
 * returns, the activity finishes with RESULT_OK.
 */
package taltelix

import actions.FragmentActions
import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import com.ikeyboard.theme.pink.love.R
import com.kk.parallax.wallpaper.ParallaxWallpaperService
import com.wallo.gwp.GravityWallpaperService
import com.wallo.videowallpaper.VideoWallpaperService
import databinding.FragmentWallpaperDetailBinding
import decoration.RecyclerViewDecoration
import dimen.DimenUtils
import click.ClickListeners.ClickListenerAdapter
import common.EventObserver
import ext.ViewUtils
import tracking.ResourceType
import me.SubscribeConfigManager
import app.ralvetra.RalveTraViewModel
import kotlin.reflect.KClass

class TalteLixFragment : BindingFragment<FragmentWallpaperDetailBinding>() {

    /**
     * Both view models are obtained with activityViewModels, so they are shared with every
     * fragment of the host activity.
     */
    val wallpaperViewModel: WallpaperViewModel by activityViewModels()

    val packViewModel: RalveTraViewModel by activityViewModels()

    private val adapter = WallpaperAdapter()

    /**
     * The callback ignores the returned code and data: whatever the user did in the chooser, the
     * activity reports RESULT_OK and closes.
     */
    private val wallpaperLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ){
        requireActivity().setResult(Activity.RESULT_OK, null)
        requireActivity().finish()
    }

    /**
     * Unlock events from packViewModel are compared against this type's value.
     */
    val wallpaperType = ResourceType.WALLPAPER

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentWallpaperDetailBinding {
        return FragmentWallpaperDetailBinding.inflate(
            inflater,
            container,
            false
        )
    }

    override fun observeViewModel() {
        wallpaperViewModel.loading.observe(this) { show ->
            binding.statusView.setLoadingVisible(show)
        }
        wallpaperViewModel.error.observe(this) { show ->
            binding.statusView.setErrorVisible(show)
        }
        // The content group becomes visible on any emission; an empty list leaves the adapter's
        // current pages unchanged.
        wallpaperViewModel.wallpapers.observe(viewLifecycleOwner) { wallPapers ->
            binding.contentGroup.isVisible = true
            if (wallPapers.isNotEmpty()) {
                adapter.setWallPages(wallPapers)
            }
        }

        // All three controls are hidden first, so each status shows exactly one of them; for
        // example 8 shows only the progress bar with the downloading text.
        wallpaperViewModel.status.observe(viewLifecycleOwner) {
            binding.apply {
                ViewUtils.gone(btnUnlock)
                ViewUtils.gone(progressBar.root)

                ViewUtils.gone(btnApply)

                // 1: locked, 2: loading, 3: ready to apply, 8: downloading
                when (it) {
                    1 -> {
                        ViewUtils.show(btnUnlock)
                    }
                    3 -> {
                        ViewUtils.show(btnApply)
                        // Reaching status 3 also starts the pack download if packViewModel reports
                        // one is needed.
                        if (packViewModel.needsDownload()) {
                            packViewModel.startDownload()
                        }
                    }
                    2 -> {
                        ViewUtils.show(progressBar.root)
                        progressBar.text.text = getString(R.string.loading)
                    }
                    8 -> {
                        ViewUtils.show(progressBar.root)
                        progressBar.text.text = getString(R.string.keyboards_downloading)
                    }
                    else -> {
                        // Any status not listed above, such as 0, is treated like ready and shows
                        // Apply.
                        ViewUtils.show(btnApply)
                    }
                }

                // This reads state rather than the observed status, so any non-null state other
                // than 1 or 2, such as 3 or 8, reports the wallpaper type as unlocked on every
                // status emission.
                val state = wallpaperViewModel.state.value
                if (state != null
                    && state != 1
                    && state != 2
                ) {
                    packViewModel.onResourceUnlocked(wallpaperType.value)
                }
            }
        }
        // The Int carried by the event is ignored; every unlock event runs ApplyWallpaperAction
        // through FragmentActions.
        wallpaperViewModel.unlockEvent.observe(viewLifecycleOwner, EventObserver({ _: Int ->
            FragmentActions.perform(this, ApplyWallpaperAction(this))
        }))

        // Each live wallpaper event opens the chooser for its own service class.
        wallpaperViewModel.parallaxEvent.observe(this, EventObserver({ _: Unit ->
            launchLiveWallpaper(ParallaxWallpaperService::class)
        }))

        wallpaperViewModel.gravityEvent.observe(this, EventObserver({ _: Unit ->
            launchLiveWallpaper(GravityWallpaperService::class)
        }))

        wallpaperViewModel.videoEvent.observe(this, EventObserver({ _: Unit ->
            launchLiveWallpaper(VideoWallpaperService::class)
        }))

        packViewModel.unlockEvent.observe(this) {
            if (it.value != wallpaperType.value) {
                // An unlock of a different resource type moves this screen's state to 1 only when
                // canUnlock allows it.
                if (wallpaperViewModel.canUnlock()) {
                    wallpaperViewModel.state.value = 1
                }
            }
        }
    }

    override fun initViews() {
        // Without a pack item, no state, list or click listener is set up.
        val item = packViewModel.ralveTraItem ?: return

        wallpaperViewModel.initPackItem(item)

        // Subscribers and free packs are ready right away, others load their state first
        if (SubscribeConfigManager.isSubscribed() || item.lock?.type == 0) {
            wallpaperViewModel.state.value = 3
        } else {
            wallpaperViewModel.loadPackState()
        }
        
        val rvAction = binding.rvWallpaper
        rvAction.layoutManager = LinearLayoutManager(
            rvAction.context,
            RecyclerView.HORIZONTAL, false
        )
        // Both sizes are converted from dp to pixels, giving three Rects: 16dp left with 5dp
        // right, the mirror of that, and 5dp on both sides.
        val sideValue = DimenUtils.dpToPx(requireContext(), 16.0F)
        val miniPadding = DimenUtils.dpToPx(requireContext(), 5.0F)
        rvAction.addItemDecoration(
            RecyclerViewDecoration(
                Rect(sideValue, 0, miniPadding, 0),
                Rect(miniPadding, 0, sideValue, 0),
                Rect(miniPadding, 0, miniPadding, 0)
            )
        )
        rvAction.adapter = adapter

        binding.btnApply.setOnClickListener(ClickListenerAdapter(ApplyClickListener(this)))

        binding.btnUnlock.setOnClickListener(ClickListenerAdapter(UnlockClickListener(this)))

        binding.statusView.setRetryListener(RetryListener(this))
    }

    override fun onDestroyView() {
        // bindingOrNull can be null when the binding is gone; positions with no bound holder come
        // back null and fail the type check, so only laid-out wallpaper views are released, before
        // super tears the view down.
        bindingOrNull?.rvWallpaper?.let { recycler ->
            for (pos in 0 until adapter.itemCount) {
                val viewHolder = recycler.findViewHolderForAdapterPosition(pos)
                if (viewHolder is WallpaperAdapter.ViewHolder) {
                    viewHolder.binding.wallpaperView.release()
                }
            }
        }

        super.onDestroyView()

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun launchLiveWallpaper(serviceClass: KClass<*>) {
        // The component points at this app's service class; ACTION_CHANGE_LIVE_WALLPAPER with that
        // extra asks the system to show that specific live wallpaper.
        val componentName = ComponentName(requireContext().applicationContext, serviceClass.java)
        val livePaperIntent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        livePaperIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName)
        wallpaperLauncher.launch(livePaperIntent)
    }

}
