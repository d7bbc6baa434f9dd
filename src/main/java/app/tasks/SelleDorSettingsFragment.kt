/*
 * Bottom sheet that fills a local SelleDorSetting from the activity-scoped view model, shows it in
 * toggles and labels, and writes it back when the view is destroyed. Choices made in popups return
 * through the select-action classes, which close the popup and call setIntervalTime or
 * setSpecificTime. Those two setters keep interval and specific time mutually exclusive.
 * refreshStartButton dims the start button while the edit matches the stored setting.
 */
package app.tasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.activityViewModels
import selledor.viewmodel.AutoWallpaperViewModel
import com.ikeyboard.theme.pink.love.R
import com.bralerix.selledor.data.SelleDorIntervalTimeItem
import com.bralerix.selledor.data.SelleDorSetting
import com.bralerix.selledor.data.SelleDorSpecificTimeItem
import tracking.EventTracker
import base.BaseBottomSheetFragment
import ui.setOnClick
import ads.AdManagerHolder
import databinding.FragmentAutoWallSettingsBinding

class SelleDorSettingsFragment : BaseBottomSheetFragment<FragmentAutoWallSettingsBinding>() {
    val viewModel: AutoWallpaperViewModel by activityViewModels()
    /**
     * Working setting edited by this sheet; it is filled in bindViews and handed back in
     * onDestroyView.
     */
    var selleDorSetting = SelleDorSetting()

    var intervalPopup: PopupWindow? = null
    var specificPopup: PopupWindow? = null

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAutoWallSettingsBinding {
        return FragmentAutoWallSettingsBinding.inflate(inflater, container, false)
    }

    override fun bindViews() {
        // Seeds the working setting before any view reads it, so the toggles and labels below show
        // the stored state.
        selleDorSetting.update(viewModel.unlockSetting)
        binding.ivPhoneUnlock.isSelected = selleDorSetting.phoneUnlockEnable
        binding.ivDoubleTab.isSelected = selleDorSetting.doubleTapEnable
        binding.tvIntervalTime.text = selleDorSetting.intervalName
        binding.tvSpecificTime.text = selleDorSetting.specificName
        refreshStartButton()
        binding.llIntervalTimeChoice.setOnClick(ShowIntervalPopup(this))
        binding.llSpecificTimeChoice.setOnClick(ShowSpecificPopup(this))
        binding.ivPhoneUnlock.setOnClick(PhoneUnlockToggle(this))
        binding.ivDoubleTab.setOnClick {
            // Taps are ignored while either popup is open; otherwise the selected state flips and
            // is copied into the setting.
            if (!isPopupShowing()) {
                it.isSelected = !it.isSelected
                selleDorSetting.doubleTapEnable = it.isSelected
                refreshStartButton()
            }
        }
        binding.tvStart.setOnClick {
            if (!isPopupShowing()) {
                // Closes this sheet, opens the unlock sheet on the host activity, then logs the
                // start click with the settings summary.
                dismissAllowingStateLoss()
                activity?.let { SelleDorUnlockFragment().show(it.supportFragmentManager, "selleDorSelect") }
                val params = viewModel.buildTrackSpec()
                params.putExtra("settings", viewModel.settingsSummary())
                EventTracker.track("selledor", "set_startclick", params)
            }
        }
        activity?.let {
            AdManagerHolder.adLoader.load(binding.adContainer, it)
        }
    }

    fun setIntervalTime(item: SelleDorIntervalTimeItem) {
        selleDorSetting.intervalName = item.name
        binding.tvIntervalTime.text = item.name
        // A specific interval and a specific time exclude each other, so the other one falls back to default
        if (item.name != SelleDorSetting.DEFAULT_TIME_NAME) {
            // Passing the default name stops the reverse reset, so setSpecificTime does not call
            // back here again. For example, choosing interval X sets specific to default, which
            // returns without recursing.
            setSpecificTime(SelleDorSpecificTimeItem(SelleDorSetting.DEFAULT_TIME_NAME))
        }
        refreshStartButton()
    }

    fun setSpecificTime(item: SelleDorSpecificTimeItem) {
        selleDorSetting.specificName = item.name
        binding.tvSpecificTime.text = item.name
        if (item.name != SelleDorSetting.DEFAULT_TIME_NAME) {
            // This mirrors the interval reset; the default interval item carries 0L as its second
            // value.
            setIntervalTime(SelleDorIntervalTimeItem(SelleDorSetting.DEFAULT_TIME_NAME, 0L))
        }
        refreshStartButton()
    }

    fun refreshStartButton() {
        // Full opacity when the working setting differs from the stored one, half opacity when
        // they match.
        if (selleDorSetting.isChange(viewModel.unlockSetting)) {
            binding.tvStart.alpha = 1f
        } else {
            binding.tvStart.alpha = 0.5f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.KeyboardUnlockDialog)
        EventTracker.track("selledor", "set_show", viewModel.buildTrackSpec())
    }

    override fun onDestroyView() {
        // Edits are saved back whenever the view goes away, whether or not start was pressed.
        viewModel.unlockSetting = selleDorSetting
        super.onDestroyView()
    }

    fun isPopupShowing(): Boolean {
        // A null popup counts as not showing.
        return intervalPopup?.isShowing == true || specificPopup?.isShowing == true
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
