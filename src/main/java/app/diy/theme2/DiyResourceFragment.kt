/*
 * Base fragment for a grid list with an optional header card that tracks one AI background item.
 * Subclasses fill the grid through setupRecyclerView and keep their own state through onSaveState
 * and onRestoreState, because the lifecycle overrides that call them are final. When isAiEnabled
 * is true, observeViewModel connects three DiyAiHelper LiveData streams to small handler classes
 * that hide or redraw the header; otherwise the header is hidden and nothing shows it again.
 * Scroll events go to the host activity if it implements TorraZoListener; the fragment picks it up
 * on each resume and drops it on destroy.
 */
package app.diy.theme2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.view.ViewConfigurationCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.diy.theme.DiyAiHelper
import base.BindingFragment
import com.bumptech.glide.Glide
import com.ikeyboard.theme.pink.love.R
import com.quaberia.diy.theme.ai.data.DiyBgAiItem
import databinding.DiyResourceBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy
import utils.hide
import kotlin.math.abs

abstract class DiyResourceFragment : BindingFragment<DiyResourceBinding>() {
    /**
     * Constant true, so the header path in observeViewModel runs unless a subclass overrides
     * isAiEnabled.
     */
    private val aiEnabled: Boolean = true
    /**
     * Default column count returned by layoutSpanCount; a subclass that overrides that method
     * bypasses it.
     */
    protected val spanCount: Int = 5
    /**
     * Non-null only while the host activity implements TorraZoListener; it is null before the
     * first onResume and after onDestroy, so every call on it goes through ?. and is skipped then.
     */
    internal var resourceChangedListener: TorraZoListener? = null
    /**
     * Final so the listener lookup cannot be skipped; activity is read again on every resume
     * rather than once.
     */
    final override fun onResume() {
        super.onResume()
        val safeActivity = activity
        if (safeActivity is TorraZoListener) {
            resourceChangedListener = safeActivity
        }
    }

    /**
     * Cleared before super so the fragment keeps no reference to the activity once it is
     * destroyed.
     */
    override fun onDestroy() {
        resourceChangedListener = null
        super.onDestroy()
    }

    final override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DiyResourceBinding {
        return DiyResourceBinding.inflate(inflater, container, false)
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop with the view and a recreated view
     * registers fresh ones. Each stream is wrapped in a LiveDataObserver around a handler that
     * holds this fragment.
     */
    override fun observeViewModel() {
        if (isAiEnabled()) {
            DiyAiHelper.dialogVisibleState.observe(
                viewLifecycleOwner,
                LiveDataObserver(HeaderVisibilityHandler(this))
            )
            DiyAiHelper.itemState.observe(
                viewLifecycleOwner,
                LiveDataObserver(HeaderStatusRenderer(this))
            )
            DiyAiHelper.progressState.observe(
                viewLifecycleOwner,
                LiveDataObserver(BgAiProgressCallback(this))
            )
            binding.headerView.setOnClickListener { DiyAiHelper.showResourcePage("") }
        } else {
            // With AI disabled none of the streams are observed, so the header stays hidden.
            binding.headerView.hide()
        }
    }

    protected open fun isAiEnabled() = aiEnabled
    protected open fun layoutSpanCount() = spanCount

    /**
     * Hook that runs on the new layout manager before it is attached to the list; the default does
     * nothing.
     */
    protected open fun configureLayoutManager(layoutManager: GridLayoutManager) =
        Unit

    /**
     * Must run after the view exists because it reads binding. The layout manager is built with
     * layoutSpanCount, configured, then attached, and only after that does configureAdapter
     * receive the list.
     */
    protected fun setupRecyclerView(configureAdapter: (RecyclerView) -> Unit) {
        val layoutManager = GridLayoutManager(requireActivity(), layoutSpanCount())
        configureLayoutManager(layoutManager)
        with(binding.recyclerList) {
            // A null animator turns off change and move animations, so item updates redraw in
            // place.
            itemAnimator = null
            setLayoutManager(layoutManager)
            configureAdapter(this)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only steps larger than touchSlop with positive dy count. With touchSlop 20,
                    // dy 25 calls onDismiss, while dy 10 or dy -25 does nothing. Each such
                    // onScrolled call fires onDismiss again, so one scroll can send it several
                    // times.
                    val absDy = abs(dy)
                    if (absDy > touchSlop) {
                        if (dy > 0) {
                            resourceChangedListener?.onDismiss()
                        }
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // onRefresh fires each time scrolling settles, after both drags and flings.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        resourceChangedListener?.onRefresh()
                    }
                }
            })
        }
    }

    /**
     * Stays 20 until onViewCreated replaces it with the scaled slop from ViewConfiguration;
     * onScrolled compares the absolute dy against it.
     */
    protected var touchSlop = 20
    /**
     * Final so subclasses restore through onRestoreState, which gets null on a first creation and
     * the saved bundle after recreation.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        touchSlop =
            ViewConfigurationCompat.getScaledHoverSlop(ViewConfiguration.get(requireContext()))
        onRestoreState(savedInstanceState)
    }

    /**
     * On becoming visible, hides the header under the same condition HeaderStatusRenderer uses,
     * reading the current itemState value. It never shows the header and does nothing when hidden.
     */
    final override fun onVisibilityChanged(isShow: Boolean) {
        if (isShow && isAiEnabled()) {
            val item = DiyAiHelper.itemState.value
            if (item == null || item.isSelected || item.status == 4) {
                binding.headerView.hide()
            }
        }
    }

    protected abstract fun onSaveState(outState: Bundle)
    protected abstract fun onRestoreState(savedInstanceState: Bundle?)

    /**
     * Wraps the lambda in RetryAction so the status page receives a Function0 listener.
     */
    protected fun setOnRetry(onRetry: () -> Unit) {
        binding.statusPage.setRetryListener(RetryAction(onRetry))
    }

    private class RetryAction(private val onRetry: () -> Unit) : Function0<Unit> {
        override fun invoke() {
            onRetry()
        }
    }

    /**
     * Super runs first, then subclasses add their own keys to the same bundle through onSaveState.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        onSaveState(outState)
    }

    /**
     * Adapts a Kotlin function to an androidx Observer. Equality and hash follow the wrapped
     * listener, so two wrappers of one listener compare as the same observer.
     */
    private class LiveDataObserver<T>(private val listener: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) = listener(value)

        override fun equals(other: Any?) =
            other is LiveDataObserver<*> && other.listener == this.listener

        override fun hashCode() = listener.hashCode()
    }

    /**
     * Reacts only to true: the header is hidden while a dialog shows, and false leaves it hidden
     * until HeaderStatusRenderer shows it on the next item change.
     */
    private class HeaderVisibilityHandler(private val fragment: DiyResourceFragment) : (Boolean) -> Unit {
        override fun invoke(dialogVisible: Boolean) {
            if (dialogVisible) {
                fragment.binding.headerView.hide()
            }
        }
    }

    /**
     * A null, selected or status 4 item hides the header. Any other item makes it visible, but its
     * child views change only when the header's isReady is true. Inside the with block, binding is
     * the header view's own binding, not the fragment's. Statuses 1, 2 and 3 each switch a
     * different set of child views; any other status keeps the previous contents.
     */
    private class HeaderStatusRenderer(private val fragment: DiyResourceFragment) :
        (DiyBgAiItem?) -> Unit {
        override fun invoke(diyBgAiItem: DiyBgAiItem?) {
            when {
                diyBgAiItem == null || diyBgAiItem.isSelected || diyBgAiItem.status == 4 -> {
                    fragment.binding.headerView.hide()
                }

                else -> {
                    fragment.binding.headerView.visibility = View.VISIBLE
                    with(fragment.binding.headerView) {
                        if (isReady) {
                            when (diyBgAiItem.status) {
                                // Status 2: covers and progress are hidden, tvCheckNow is shown,
                                // and targetOnlineUrl loads with Glide's default caching.
                                2 -> {
                                    binding.bgContentCover.hide()
                                    binding.loadingGeneral.hide()
                                    binding.tvProgressText.hide()
                                    binding.ivFailed.hide()
                                    binding.progressBar.hide()
                                    binding.tvCheckNow.visibility = View.VISIBLE
                                    Glide.with(this)
                                        .load(diyBgAiItem.targetOnlineUrl)
                                        .placeholder(R.color.diy_ai_holder_color)
                                        .into(binding.ivBackground)
                                    binding.tvStatus.text =
                                        context.getString(R.string.diy_ai_state_success_text)
                                }

                                // Status 1: the loading cover and progress are shown, and
                                // originalUrl loads with the disk and memory caches bypassed, so
                                // each render fetches it again.
                                1 -> {
                                    binding.tvCheckNow.hide()
                                    binding.ivFailed.hide()
                                    binding.bgContentCover.visibility = View.VISIBLE
                                    binding.loadingGeneral.visibility = View.VISIBLE
                                    binding.tvProgressText.visibility = View.VISIBLE
                                    binding.progressBar.visibility = View.VISIBLE
                                    Glide.with(this)
                                        .load(diyBgAiItem.originalUrl)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .placeholder(R.color.diy_ai_holder_color)
                                        .into(binding.ivBackground)
                                    binding.tvStatus.text =
                                        context.getString(R.string.diy_ai_state_generating_text)

                                }

                                // Status 3: only ivFailed is shown over originalUrl, which again
                                // loads without caches.
                                3 -> {
                                    binding.bgContentCover.hide()
                                    binding.loadingGeneral.hide()
                                    binding.tvProgressText.hide()
                                    binding.tvCheckNow.hide()
                                    binding.progressBar.hide()
                                    binding.ivFailed.visibility = View.VISIBLE
                                    Glide.with(this)
                                        .load(diyBgAiItem.originalUrl)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .placeholder(R.color.diy_ai_holder_color)
                                        .into(binding.ivBackground)
                                    binding.tvStatus.text =
                                        context.getString(R.string.diy_ai_state_failed_text)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
