/*
 * Holds the state of the auto wallpaper detail screen: the wallpaper, its child image items,
 * loading and failure flags, selection and unlock counts, and one-shot unlock and result events.
 * Each mutable LiveData is paired with a read-only view for observers. loadWallpaper fills the
 * data, updateCounts derives the counts from itemList, and the report methods send tracking events
 * built by buildTrackSpec from the current wallpaper and page name.
 */
package selledor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralerix.selledor.data.SelleDorChildItem
import com.bralerix.selledor.data.SelleDorSetting
import com.bralerix.data.model.wallpaper.Wallpaper
import com.bralerix.data.model.wallpaper.isFree
import com.bralerix.data.model.wallpaper.isLocked
import com.bralerix.plugin.track.TrackSpec
import hk.EventTracker
import hk.TrackUtils
import me.SubscribeConfigManager
import common.Event

class AutoWallpaperViewModel : ViewModel() {

    val wallpaperData = MutableLiveData<Wallpaper>()

    val itemList = MutableLiveData<List<SelleDorChildItem>>()
    val itemListData: LiveData<List<SelleDorChildItem>> = itemList

    val isLoading = MutableLiveData<Boolean>()
    val isLoadingData: LiveData<Boolean> = isLoading

    val loadFailed = MutableLiveData<Boolean>()
    val loadFailedData: LiveData<Boolean> = loadFailed

    val selectedCount = MutableLiveData<Int>()
    val selectedCountData: LiveData<Int> = selectedCount

    val unlockedCount = MutableLiveData<Int>()
    val unlockedCountData: LiveData<Int> = unlockedCount

    val unlockEvent = MutableLiveData<Event<Boolean>>()
    val unlockEventData: LiveData<Event<Boolean>> = unlockEvent

    val resultEvent = MutableLiveData<Event<Boolean>>()
    val resultEventData: LiveData<Event<Boolean>> = resultEvent

    var selectedItem: SelleDorChildItem? = null

    // Track
    var clickType = "preview"

    var pageName = ""

    // 自动壁纸的key
    var wallpaperKey = ""

    var unlockSetting: SelleDorSetting = SelleDorSetting()

    /**
     * Evaluated once when the view model is created, so a subscription change afterwards is not
     * reflected here.
     */
    val unlockEnabled = SubscribeConfigManager.isSubscribed()

    /**
     * Reads wallpaperData at call time, so a spec built before loading finishes has an empty title
     * and key.
     */
    fun buildTrackSpec(): TrackSpec {
        return TrackSpec().apply {
            this.pageName = this@AutoWallpaperViewModel.pageName
            type = "wallpaper"
            title = wallpaperData.value?.title ?: ""
            key = wallpaperData.value?.key ?: ""
            putExtra(
                "unlock_list", if (wallpaperData.value.isFree()) "free"
                else "ad"
            )
            putExtra("rs_type", "Auto Wall")
        }
    }

    /**
     * 自动壁纸设置摘要
     */
    fun settingsSummary(): String {
        // Joins four parts with underscores; for example, phone unlock on, double tap off,
        // interval name x and specific name y give on_off_x_y.
        return buildString {
            append(if (unlockSetting.phoneUnlockEnable) "on" else "off")
            append("_")
            append(if (unlockSetting.doubleTapEnable) "on" else "off")
            append("_")
            append(unlockSetting.intervalName)
            append("_")
            append(unlockSetting.specificName)
        }
    }

    fun updateCounts() {
        // Does nothing while itemList is unset; otherwise counts selected items and items that are
        // not locked.
        val items = itemList.value ?: return
        val selected = items.count { it.isSelect }
        val unlocked = items.count { !it.isLocked() }
        selectedCount.value = selected
        unlockedCount.value = unlocked
    }

    fun reportApply() {
        // Sends 0 as cnt when itemList is unset.
        val count = itemList.value?.count { it.isSelect } ?: 0
        EventTracker.track(
            1, "rs_detail_page", "apply_click",
            TrackUtils.toParams(buildTrackSpec().apply { putExtra("cnt", count.toString()) })
        )
    }

    fun reportUnlockClick(type: String?) {
        // A null type keeps the previous clickType, which starts as preview.
        if (type != null) clickType = type
        EventTracker.track(
            1, "rs_detail_page", "unlock_click",
            TrackUtils.toParams(buildTrackSpec().apply { putExtra("click_type", clickType) })
        )
    }
}
