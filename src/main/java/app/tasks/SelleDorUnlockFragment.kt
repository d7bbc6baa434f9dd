/*
 * Bottom-sheet dialog where the user picks wallpaper items before starting, sharing
 * AutoWallpaperViewModel with its activity. bindViews puts two groups over the same item list into
 * a horizontal RecyclerView: a grid group first and a list group second. It also wires item
 * callbacks, the start button, the ad-cover listener and the unlock ad load. The ViewModel's
 * selected count drives refreshSelectionState, both through the observer and through direct calls.
 * Start proceeds only when more than one item is selected.
 */
package app.tasks

import ads.AdManagerHolder
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseBottomSheetFragment
import com.ikeyboard.theme.pink.love.R
import com.bralerix.plugin.ad.AdCoverManager
import ui.setOnClick
import databinding.FragmentAutoWallUnlockBinding
import ext.ViewUtils
import model.AutoWallGroup
import selledor.list.SelleDorPopAdapter
import tracker.StatReporter
import selledor.viewmodel.AutoWallpaperViewModel

class SelleDorUnlockFragment : BaseBottomSheetFragment<FragmentAutoWallUnlockBinding>() {

    /**
     * 与宿主 Activity 共享的 ViewModel。
     */
    val viewModel: AutoWallpaperViewModel by activityViewModels()

    /**
     * Public so SelleDorItemListener can fold the first group, redraw the list and scroll it.
     */
    val adapter = SelleDorPopAdapter()

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAutoWallUnlockBinding =
        FragmentAutoWallUnlockBinding.inflate(inflater, container, false)

    override fun observeData() {
        viewModel.selectedCountData.observe(this) {
            refreshSelectionState()
        }
    }

    override fun bindViews() {
        // Item clicks go through SelleDorItemListener, which writes back into the shared
        // ViewModel.
        adapter.callback = SelleDorItemListener(this)
        binding.rvWall.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = this@SelleDorUnlockFragment.adapter
        }
        // 构建列表分组
        val data = viewModel.itemListData.value
        if (data != null) {
            // 未全部选中时折叠
            val gridItem = AutoWallGroup(data, true).apply {
                // Collapsed unless every item is selected: 3 of 5 selected gives 3 != 5,
                // collapsed; 5 of 5 gives expanded; an empty list gives 0 == 0, expanded.
                collapsed = data.count { it.isSelect } != data.size
            }
            val listItem = AutoWallGroup(data, false)
            // Clearing first keeps a second bindViews call from duplicating the two groups.
            adapter.items.clear()
            adapter.items.add(gridItem)
            adapter.items.add(listItem)
            adapter.notifyDataSetChanged()
        }
        // Runs once immediately, so the button alpha and group state match the current count
        // without waiting for the observer.
        refreshSelectionState()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.tvSelectTip.setLines(1)
        }
        binding.tvStart.setOnClick {
            // A null count counts as 0; a count of 2 dismisses, while 1 only refreshes the state.
            if ((viewModel.selectedCountData.value ?: 0) > 1) {
                DismissUnlockAction(this).invoke()
            } else {
                refreshSelectionState()
            }
        }

        AdCoverManager.register(
            viewLifecycleOwner,
            CoverVisibilityListener(this),
        )
        // The ad is loaded only while the fragment has a host activity; otherwise this step is
        // skipped.
        activity?.let {
            AdManagerHolder.unlockAd.load(binding.adContainer, it)
        }
    }

    /**
     * 根据 viewModel.selectedCountData 更新 UI 状态：
     * - 选中数量 > 1 时，开始按钮不透明并处理选择提示
     * - 选中数量 <= 1 时，开始按钮半透明
     * - 选中数量为 0 时，折叠第一个 group
     */
    fun refreshSelectionState() {
        val selectCount = viewModel.selectedCountData.value ?: 0
        // Counts of 0 or 1 leave llSelectTip as it is and only dim the button.
        if (selectCount > 1) {
            binding.tvStart.alpha = 1f
            ViewUtils.gone(binding.llSelectTip)
        } else {
            binding.tvStart.alpha = 0.5f
        }
        // 刷新列表
        if (adapter.itemCount > 0) {
            // Zero selections collapse the first group; either way the whole list is redrawn.
            if (selectCount <= 0) {
                // This collapsed flag is the same one SelleDorItemListener toggles and bindViews
                // sets from the selection ratio.
                adapter.items.firstOrNull()?.let { group ->
                    group.collapsed = true
                }
                adapter.notifyDataSetChanged()
            } else {
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
        StatReporter.report("selledor", "select_show", viewModel.buildTrackSpec())
    }

}
