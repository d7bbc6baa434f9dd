/*
 * Builds a scrolling recommendation page with five RecyclerViews: themes, stickers, the zalleRio
 * list, text art and wallpapers. Each is fed by LiveData from RecommendViewModel or
 * WallpaperViewModel. initData starts the load, logs a show event, ties wallpaper paging to the
 * bottom of the NestedScrollView and registers a local sticker broadcast. initViews then wires
 * every RecyclerView to its adapter and observer. Drags and adapter listeners in the first three
 * sections report to a DownloadHost activity, while text-art actions open
 * RecommendTextArtActivity.
 */
package com.bralerix.ui.themes.download.recommend

import hk.EventTracker
import hk.TrackUtils
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.ViewUtils
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import util.ActivityUtils
import com.common.util.WrapContentGridLayoutManager
import com.bralerix.data.model.Item
import com.bralerix.data.model.LoadingViewItem
import com.bralerix.data.model.WallpaperItem
import com.bralerix.plugin.track.TrackSpec
import com.bralerix.ui.list.StickerResViewItem
import com.bralerix.ui.themes.download.recommend.textart.RecommendTextArtActivity
import coolfontlist.ZalleRioAdapter
import databinding.FragmentDownloadRecommendBinding
import footer.FooterDrawer
import host.DownloadHost
import recommendui.RecommendSpanSizeLookup
import recommendui.RecommendViewModel
import recommendui.WallpaperAdapter
import stickerlist.StickerAdapter
import textartlist.TextArtAdapter
import themelist.ThemeAdapter
import wallpaper.WallpaperViewModel

class DownloadRecommendFragment : BindingFragment<FragmentDownloadRecommendBinding>() {

    /**
     * Both view models are scoped to this fragment through viewModels(), and the receiver,
     * observers and scroll listener all share them.
     */
    val viewModel by viewModels<RecommendViewModel>()
    val wallpaperViewModel by viewModels<WallpaperViewModel>()

    var themeAdapter: ThemeAdapter? = null
    var stickerAdapter: StickerAdapter? = null
    var zalleRioAdapter: ZalleRioAdapter? = null
    var textArtAdapter: TextArtAdapter? = null
    var wallpaperAdapter: WallpaperAdapter? = null

    /**
     * Pixel values are computed once from 4dp and 10dp, and every item decoration here reads them.
     */
    val smallSpacing = ViewUtils.dpToPx(4.0f)
    val largeSpacing = ViewUtils.dpToPx(10.0f)

    // Spacing for the two-row horizontal grids: wider start, no gap after the last column
    val gridItemDecoration = object : RecyclerView.ItemDecoration() {
        // The theme, sticker and zalleRio grids share this one instance, because it derives
        // offsets only from the adapter position and state.itemCount. With 5 items, positions 0
        // and 1 get a 10dp left inset, and 0, 2 and 4 get a 4dp bottom gap. Only position 4 ends
        // the last column ((5 − 1)/2 = 2), so it has no right gap.
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // A child that is being removed or not yet bound has no adapter position, so it keeps
            // zero offsets.
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            val itemCount = state.itemCount
            if (position == 0 || position == 1) {
                outRect.left = largeSpacing
            }
            // Marks the last column with no right gap. Positions fill each column top then bottom,
            // so with 6 items the columns are 0–2, and positions 4 and 5 (4/2 = 2 = (6 − 1)/2) get
            // 0.
            outRect.right = if (position / 2 == (itemCount - 1) / 2) 0 else smallSpacing
            // Even positions sit in the top row, so this bottom gap separates the two rows.
            if (position % 2 == 0) {
                outRect.bottom = smallSpacing
            }
        }
    }

    /**
     * On each sticker-added broadcast, this passes the sticker entries of the view model's current
     * items to updateStickers. It does nothing when the activity is gone or items has no value
     * yet.
     */
    val stickerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ActivityUtils.isGone(activity)) {
                return
            }
            val items = viewModel.items.value
            if (items != null) {
                val stickers = items.filterIsInstance<StickerResViewItem>().toList()
                viewModel.updateStickers(stickers)
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDownloadRecommendBinding =
        FragmentDownloadRecommendBinding.inflate(inflater, container, false)

    override fun initData() {
        // The page name argument is empty when absent and goes to loadData. The show event then
        // reads viewModel.pageName after loadData has run.
        val pageName = arguments?.getString("key_page_name", "") ?: ""
        viewModel.loadData(pageName)
        val spec = TrackSpec()
        spec.pageName = viewModel.pageName
        EventTracker.track(1, "recommend", "show", TrackUtils.toParams(spec))
        binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
                if (scrollY >= v.getChildAt(0).measuredHeight - v.measuredHeight) {
                    wallpaperViewModel.loadMore()
                }
            }
        )
        // The receiver is registered on the LocalBroadcastManager singleton, and onDestroy removes
        // it from that same singleton.
        val filter = IntentFilter()
        filter.addAction("com.ikeyboard.theme.pink.love.sticker_added")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(stickerReceiver, filter)
    }

    override fun initViews() {
        val context = requireContext()
        // Item clicks go to viewModel.openItem with the context captured once here.
        themeAdapter = ThemeAdapter { item -> viewModel.openItem(context, item) }
        val themeLayoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
        // RecommendSpanSizeLookup is built over the same adapter, so the adapter must be created
        // before the layout manager gets its lookup.
        themeLayoutManager.spanSizeLookup = RecommendSpanSizeLookup(themeAdapter)
        binding.rvTheme.apply {
            layoutManager = themeLayoutManager
            adapter = themeAdapter
            setHasFixedSize(true)
            addItemDecoration(gridItemDecoration)
        }
        // Dragging the container's footer and firing the adapter listener both go to
        // notifyHostActivity.
        binding.dcTheme.setFooterDrawer(FooterDrawer(FooterDrawer.Builder(binding.root.context)))
        binding.dcTheme.setDragListener { notifyHostActivity() }
        themeAdapter?.listener = { notifyHostActivity() }
        // The observer is bound to the fragment's lifecycle, and each emission replaces the
        // adapter's list through submitList.
        viewModel.themes.observe(this) { themeAdapter?.submitList(it) }

        stickerAdapter = StickerAdapter { item -> viewModel.openItem(requireActivity(), item) }
        val stickerLayoutManager = GridLayoutManager(requireActivity(), 2, RecyclerView.HORIZONTAL, false)
        stickerLayoutManager.spanSizeLookup = RecommendSpanSizeLookup(stickerAdapter)
        binding.rvSticker.apply {
            layoutManager = stickerLayoutManager
            adapter = stickerAdapter
            setHasFixedSize(true)
            addItemDecoration(gridItemDecoration)
        }
        binding.dcSticker.setFooterDrawer(FooterDrawer(FooterDrawer.Builder(binding.root.context)))
        binding.dcSticker.setDragListener { notifyHostActivity() }
        stickerAdapter?.listener = { notifyHostActivity() }
        viewModel.stickers.observe(this) { stickerAdapter?.submitList(it) }

        // This uses the same wiring as themes and stickers, but the adapter takes no click
        // callback and is fed by viewModel.coolFonts.
        zalleRioAdapter = ZalleRioAdapter()
        val zalleRioLayoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.HORIZONTAL, false)
        zalleRioLayoutManager.spanSizeLookup = RecommendSpanSizeLookup(zalleRioAdapter)
        binding.rvZalleRio.apply {
            layoutManager = zalleRioLayoutManager
            adapter = zalleRioAdapter
            setHasFixedSize(true)
            addItemDecoration(gridItemDecoration)
        }
        binding.dcZalleRio.setFooterDrawer(FooterDrawer(FooterDrawer.Builder(binding.root.context)))
        binding.dcZalleRio.setDragListener { notifyHostActivity() }
        zalleRioAdapter?.listener = { notifyHostActivity() }
        viewModel.coolFonts.observe(this) { zalleRioAdapter?.submitList(it) }

        val textArtContext = requireContext()
        textArtAdapter = TextArtAdapter { openTextArt() }
        // The list is a single row, so it uses its own decoration instead of gridItemDecoration:
        // 10dp before the first item and 4dp after every item, including the last.
        val textArtLayoutManager = LinearLayoutManager(textArtContext, RecyclerView.HORIZONTAL, false)
        binding.rvTextArt.apply {
            layoutManager = textArtLayoutManager
            adapter = textArtAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.left = largeSpacing
                    }
                    outRect.right = smallSpacing
                }
            })
        }
        binding.dcTextArt.setFooterDrawer(FooterDrawer(FooterDrawer.Builder(binding.root.context)))
        // Unlike the other sections, dragging the footer or firing the adapter listener opens the
        // text-art screen instead of notifying the host.
        binding.dcTextArt.setDragListener { openTextArt() }
        textArtAdapter?.listener = { openTextArt() }
        viewModel.textArts.observe(this) { textArtAdapter?.submitList(it) }

        wallpaperAdapter = WallpaperAdapter(this)
        val wallpaperLayoutManager = WrapContentGridLayoutManager(requireActivity())
        // The trailing loading item spans the whole row
        wallpaperLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // getOrNull makes a position past the end of items count as a normal one-span cell.
            override fun getSpanSize(position: Int): Int =
                if (wallpaperAdapter?.items?.getOrNull(position) is LoadingViewItem) wallpaperLayoutManager.spanCount else 1
        }
        binding.rvWallpaper.apply {
            layoutManager = wallpaperLayoutManager
            adapter = wallpaperAdapter
            setHasFixedSize(true)
        }
        // Three sources fill one adapter, and whichever emits last decides what is shown. Only the
        // recommendation list is posted.
        viewModel.wallpapers.observe(this) { setWallpapers(it, true) }
        wallpaperViewModel.wallpapers.observe(this) { setWallpapers(it, false) }
        wallpaperViewModel.moreWallpapers.observe(this) { setWallpapers(it, false) }
    }

    /**
     * Starts RecommendTextArtActivity with the view model's textArtKey, then records a "textart"
     * more click.
     */
    fun openTextArt() {
        val intent = RecommendTextArtActivity.newIntent(requireActivity(), viewModel.textArtKey)
        startActivity(intent)
        viewModel.trackMoreClick("textart")
    }

    /**
     * Keeps only WallpaperItem entries. When post is true, the update runs later from
     * rvWallpaper's message queue; otherwise it is applied at once.
     */
    fun setWallpapers(list: List<Item>, post: Boolean) {
        val wallpapers = list.filterIsInstance<WallpaperItem>()
        if (post) {
            binding.rvWallpaper.post { showWallpapers(wallpapers) }
        } else {
            showWallpapers(wallpapers)
        }
    }

    /**
     * Replaces all shown items rather than appending, so a list from moreWallpapers must already
     * contain earlier pages for them to stay visible. An empty list leaves the current contents
     * untouched. For example, 8 wallpapers give 9 items, and position 8 is the loading cell
     * spanning the row.
     */
    private fun showWallpapers(wallpapers: List<WallpaperItem>) {
        val adapter = wallpaperAdapter
        if (adapter != null && wallpapers.isNotEmpty()) {
            adapter.items.clear()
            adapter.items.addAll(wallpapers)
            adapter.items.add(LoadingViewItem(false))
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Does nothing when the fragment has no activity or the activity does not implement
     * DownloadHost.
     */
    private fun notifyHostActivity() {
        (activity as? DownloadHost)?.onRecommendAction()
    }

    override fun onDestroy() {
        val activity = activity
        // The receiver is unregistered only while an activity is still attached, before the base
        // teardown runs.
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity.applicationContext).unregisterReceiver(stickerReceiver)
        }
        super.onDestroy()
    }

    companion object
}
