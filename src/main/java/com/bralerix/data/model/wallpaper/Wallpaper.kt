package com.bralerix.data.model.wallpaper

/** A wallpaper: its key and its state (locked, collected). */
class Wallpaper(@JvmField var key: String?) {
    @JvmField val state = WallpaperState()
}

class WallpaperState {
    @JvmField var locked = true
    @JvmField var collected = false
}

fun WallpaperState.set(other: WallpaperState) {
    locked = other.locked
    collected = other.collected
}
