/*
 * Runs the first load for wallpaperKey and sets isLoading to false on both the failure and success
 * paths; updateCounts runs after itemList is set so the counts match the new items.
 */
package selledor.viewmodel

import com.bralerix.selledor.data.SelleDorChildItem
import com.bralerix.data.model.wallpaper.isLocked
import hk.EventTracker
import hk.TrackUtils
import sf.WallpaperItemViewHolder
import app.selledor.local.getUnlockedList

/**
 * 首次加载壁纸对象与自动壁纸的列表
 * - 壁纸不存在或无图片 -> 显示失败
 * - 存在 -> 查询自动壁纸列表合并，判断子壁纸资源的选中状态与解锁状态
 */
internal suspend fun AutoWallpaperViewModel.loadWallpaper() {
    val wallpaper = WallpaperItemViewHolder.getWallpaper(wallpaperKey)
    val imageList = wallpaper?.content?.imageList
    if (wallpaper == null || imageList.isNullOrEmpty()) {
        loadFailed.value = true
        isLoading.value = false
        return
    }
    wallpaperData.value = wallpaper
    EventTracker.track(1, "rs_detail_page", "show", TrackUtils.toParams(buildTrackSpec()))
    val saved = getUnlockedList()
    // Saved items are matched first by wallpaper key, then by image url, so a reused item keeps
    // its earlier selection and unlock state.
    val contentItem = saved.find { content -> content.key == wallpaper.key }
    val items = imageList.map { image ->
        val matching = contentItem?.list?.find { it.url == image }
        matching?.isLoading = false
        val item = matching ?: SelleDorChildItem(image, wallpaper.lock)
        // Only new items are auto-selected, and only when the wallpaper is not locked or
        // unlockEnabled is true; for example, a new locked item while unlockEnabled is true is
        // selected and gets unlockedType 9.
        if (matching == null && (!wallpaper.isLocked() || unlockEnabled)) {
            item.isSelect = true
            if (item.isLocked()) {
                val type = if (unlockEnabled) 9 else 1
                item.state.unlockedType = type
            }
        }
        // Applies to reused saved items as well, overriding their stored unlock type.
        if (unlockEnabled && item.isLocked()) {
            // 通过订阅
            item.state.unlockedType = 9
        }
        item
    }
    itemList.value = items
    updateCounts()
    isLoading.value = false
}
