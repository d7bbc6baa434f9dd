package com.bralerix.data.model.wallpaper

import com.bralerix.selledor.data.SelleDorChildItem
import java.io.Serializable

/** A wallpaper resource as the app's server sends it; lock 0 is free. Its state says whether it is locked or collected. */
class Wallpaper(
    val key: String = "",
    val title: String = "",
    val thumbUrl: String = "",
    val lock: Int = 0,
    val content: Content = Content(),
) : Serializable {
    class Content(val imageList: MutableList<String>? = null) : Serializable

    @JvmField val state = WallpaperState()
}

class WallpaperState : Serializable {
    @JvmField var locked = true
    @JvmField var collected = false
}

fun WallpaperState.set(other: WallpaperState) {
    locked = other.locked
    collected = other.collected
}

fun Wallpaper?.isFree(): Boolean = this == null || lock == 0

fun Wallpaper.isLocked(): Boolean = lock != 0

fun isLocked(item: SelleDorChildItem): Boolean = item.lock != 0 && item.state.unlockedType == 0

@JvmName("isChildLocked")
fun SelleDorChildItem.isLocked(): Boolean = isLocked(this)
