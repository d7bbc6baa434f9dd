/*
 * Shows a paged list of category items in a RecyclerView, driven by a view model. initViews builds
 * the adapter, copies the category key and name from the arguments into the view model and starts
 * the first load. observeViewModel then copies view-model LiveData into the adapter's mutable
 * items list: full replacements, appended pages with a trailing loading row, and native ads
 * swapped in by position. Clicks are sent to the view model or open a detail screen and log a
 * tracking event. The scroll listener requests further pages, and ad-cover events toggle the
 * adapter footer.
 */
package zallerio.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.ikeyboard.theme.pink.love.R
import com.bralerix.zallerio.ZalleRioDetailActivity
import com.bralerix.data.model.LoadingViewItem
import com.bralerix.data.model.NativeAdItem
import com.bralerix.plugin.ad.AdCoverManager
import com.bralerix.plugin.track.TrackSpec
import com.bralerix.ui.weiget.StatusPageView
import gf.ChangeStateManager
import hk.EventTracker
import hk.TrackUtils
import base.BindingFragment
import adcore.AdView2
import lf.ZalleRioListAdapter
import me.SubscribeConfigManager
import nj.PrimaryAdUnit
import nj.SecondaryAdUnit
import rg.ObserverWrapper
import rg.PageUtils
import yj.ZalleRioListBinding
import am.ItemClickListener
import of.ZalleRioViewModel

class ZalleRioListFragment: BindingFragment<ZalleRioListBinding>() {

    private var adapter: ZalleRioListAdapter? = null
    val viewModel: ZalleRioViewModel by viewModels()
    private var categoryName: String? = null

    /**
     * The layout is inflated by hand and both required children are checked. missingId holds the
     * lookup still pending, so the exception names the first absent view: recyclerView is checked
     * before statusPage.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ZalleRioListBinding {
        val view = inflater.inflate(R.layout.cool_font_list_fragment, container, false)
        var missingId = R.id.recyclerView
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
        if (recyclerView != null) {
            missingId = R.id.statusPage
            val statusPage = ViewBindings.findChildViewById<StatusPageView>(view, R.id.statusPage)
            if (statusPage != null) {
                return ZalleRioListBinding(view as RelativeLayout, recyclerView, statusPage)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    private fun requireBinding(): ZalleRioListBinding {
        return binding
    }

    /**
     * The adapter is null until initViews runs, and every adapter access here is null-safe, so
     * observers registered before then would skip the adapter and its click hooks.
     */
    override fun observeViewModel() {
        // A new items value replaces the whole list, and the RecyclerView is hidden when that list
        // is empty.
        viewModel.items.observe(viewLifecycleOwner) {
            adapter?.let { zalleRioAdapter ->
                zalleRioAdapter.items.clear()
                zalleRioAdapter.items.addAll(it)
                zalleRioAdapter.notifyDataSetChanged()
            }
            requireBinding().recyclerView.isVisible = it.isNotEmpty()
        }
        viewModel.moreItems.observe(viewLifecycleOwner) {
            adapter?.let { zalleRioAdapter ->
                // Drop the trailing loading item before the next page is appended
                if (zalleRioAdapter.items.removeAll { item -> item is LoadingViewItem }) {
                    // After removeAll, items.size equals the old index of a loading row that was
                    // last; e.g. 21 items with the loader at 20 leave size 20, giving the range
                    // (20, 1).
                    zalleRioAdapter.notifyItemRangeRemoved(zalleRioAdapter.items.size, 1)
                }
                val oldSize = zalleRioAdapter.items.size
                if (it.isNotEmpty()) {
                    zalleRioAdapter.items.addAll(it)
                    // Example: 20 items and a page of 10 insert 11 rows at position 20, the page
                    // plus a fresh loading row. An empty page adds nothing, so no loading row
                    // remains.
                    zalleRioAdapter.items.add(LoadingViewItem(false))
                    zalleRioAdapter.notifyItemRangeInserted(oldSize, it.size + 1)
                }
            }
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            requireBinding().statusPage.setLoadingVisible(it)
        }
        viewModel.error.observe(viewLifecycleOwner) { show ->
            requireBinding().statusPage.setErrorVisible(show)
        }
        // Null requests are ignored, and the ad is shown only while the fragment has an activity.
        viewModel.adRequest.observe(viewLifecycleOwner) {
            it?.let { position ->
                (activity)?.let { activity ->
                    viewModel.showAd(activity, position)
                }
            }
        }
        viewModel.embeddedAd.observe(viewLifecycleOwner) { adPosition ->
            adapter?.let { adapter ->
                val data: Int = adPosition.first
                val ad: AdView2 = adPosition.second
                // Positions outside the current list are skipped, so a list that has since shrunk
                // is left unchanged.
                if (data in 0..adapter.items.lastIndex) {
                    adapter.items[data] = NativeAdItem(ad)
                    adapter.notifyItemChanged(data)
                }
            }
        }
        adapter?.categoryItemClick?.observe(viewLifecycleOwner, ObserverWrapper({
            val activity = requireActivity()
            val resource = it.resource
            // The detail screen gets the source tag "customize_page_" plus the category name, or
            // "customize_page_cool_font" when the name is empty.
            val startIntent = ZalleRioDetailActivity.newIntent(activity, resource, "customize_page_${categoryName.orEmpty().ifEmpty { "cool_font" }}")
            activity.startActivity(startIntent)
            // Read after startActivity, this is still the host activity's own intent, not the new
            // one.
            val lastIntent = activity.intent
            // No tracking event is sent for resources already marked as added.
            if (it.resource.isAdded) {
                return@ObserverWrapper
            }

            val trackSpec = TrackSpec()
            trackSpec.pageName = "coolfonts_page_" + viewModel.categoryName
            // The page name defaults to "coolfonts_page_<category>" and is replaced by the host
            // intent's page name unless that name is "0".
            val lastPageName = if (lastIntent != null) {
                PageUtils.getPageName(lastIntent)
            } else {
                null
            }
            if (lastPageName != "0") {
                trackSpec.pageName = PageUtils.getPageName(lastIntent)
            }
            trackSpec.type = "cool_font"
            trackSpec.title = it.resource.mPreview
            // A null resource id is logged as an empty key.
            trackSpec.key = it.resource.id ?: ""
            trackSpec.setUnlockList(TrackUtils.getUnlockList(it.lock))
            EventTracker.track(
                1,
                "coolfonts_page",
                "download_click",
                TrackUtils.toParams(trackSpec)
            )
        }, 1))
        adapter?.onItemClickListener = object : ItemClickListener {
            override fun onItemClick(position: Int) {
                viewModel.onItemClick(position)
            }
        }
        // Retry sets page to 0 and clears the error before reloading, so loading restarts from the
        // first page.
        requireBinding().statusPage.setRetryListener {
            viewModel.page = 0
            viewModel.errorState.value = false
            viewModel.loadData()
        }
        // Only true values trigger a refresh; false is ignored.
        ChangeStateManager.getInstance().changed.observe(viewLifecycleOwner) {
            if (!it) return@observe
            adapter?.refresh()
        }

        // This cast requires the RecyclerView's layout manager to be a LinearLayoutManager; any
        // other type throws ClassCastException here.
        val lastItemPosition =
            requireBinding().recyclerView.layoutManager as LinearLayoutManager
        requireBinding().recyclerView.addOnScrollListener(
            LoadMoreScrollListener(
                lastItemPosition,
                this
            )
        )
        // The registration is tied to the view lifecycle. The footer is hidden while a cover shows
        // and shown again when it hides, but only while this fragment is not hidden.
        AdCoverManager.register(
            viewLifecycleOwner,
            object : AdCoverManager.OnCoverListener {
                override fun priority() = 0

                override fun onCoverHide() {
                    if (!isHidden()) {
                        adapter?.setFooterVisible(true)
                    }
                }

                override fun onCoverShow() {
                    if (!isHidden()) {
                        adapter?.setFooterVisible(false)
                    }
                }
            }
        )

    }

    override fun initViews() {
        adapter = ZalleRioListAdapter(requireContext())
        val recyclerView = requireBinding().recyclerView
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        // Missing arguments become empty strings, so the view model never receives null.
        val categoryKey = arguments?.getString(EXTRA_CATEGORY_KEY).orEmpty()
        val categoryName = arguments?.getString(EXTRA_CATEGORY_NAME).orEmpty()
        this.categoryName = categoryName
        viewModel.categoryKey = categoryKey
        viewModel.categoryName = categoryName
        viewModel.loadData()
    }

    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // When the fragment becomes visible it always refreshes. Once subscription state is
            // initialized and active, every native ad row is replaced in place by
            // NativeAdItem(null), and each replaced index is notified. The list size never
            // changes, so the indices stay valid.
            adapter?.refresh()
            if (SubscribeConfigManager.subscribeInitialized && SubscribeConfigManager.isSubscribed()
            ) {
                adapter?.let { adapter ->
                    adapter.items.mapIndexedNotNull { index, item ->
                        if (item is NativeAdItem) {
                            adapter.items[index] = NativeAdItem(null)
                            return@mapIndexedNotNull index
                        }
                        return@mapIndexedNotNull null
                    }.forEach {
                        adapter.notifyItemChanged(it)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val requireActivity = requireActivity()
        // Both ad units are preloaded on every resume, using the host activity.
        PrimaryAdUnit.preload(requireActivity)
        SecondaryAdUnit.preload(requireActivity)
    }

    companion object {
        private const val EXTRA_CATEGORY_KEY = "extra_category_key"
        private const val EXTRA_CATEGORY_NAME = "extra_category_name"

        /**
         * This is the way to supply the category arguments that initViews reads; a fragment
         * created without it gets empty strings.
         */
        fun newInstance(categoryKey: String, categoryName: String): ZalleRioListFragment {
            val bundle: Bundle = bundleOf(
                EXTRA_CATEGORY_KEY to categoryKey,
                EXTRA_CATEGORY_NAME to categoryName
            )
            val fragment = ZalleRioListFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
