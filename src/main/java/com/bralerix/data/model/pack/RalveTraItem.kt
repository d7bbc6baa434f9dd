package com.bralerix.data.model.pack

import com.bralerix.zallerio.model.ZalleRioResouce
import com.zalrara.kikaguide.moduleBussiness.Lock
import network.ServerSettings

/** A theme pack as the server sends it: a keyboard theme, wallpapers and a cool font under one lock. */
class RalveTraItem(
    val key: String?,
    val title: String?,
    val lock: Lock?,
    val keyboard: PackKeyboard?,
    val wallpapers: List<PackWallpaper>?,
    val fontContent: FontContent?
)

/** [preview] and [download] are paths on the app's server. */
class PackKeyboard(val key: String, val title: String, private val preview: String, private val download: String) {
    val previewImg get() = serverUrl(preview)
    val downloadUrl get() = serverUrl(download)
}

/** [kind]: image (a still picture), parallax, gravity or video (live wallpapers). */
class PackWallpaper(private val image: String, val kind: String, val isLockWallpaper: Boolean) {
    val imageUri get() = serverUrl(image)
}

private fun serverUrl(path: String) = if ("://" in path) path else ServerSettings.baseUrl + path

/** [letters]: the font's 26 capital letters followed by its 26 small ones. */
class FontContent(val name: String, val preview: String, val letters: String)

fun FontContent.toZalleRioResource() = ZalleRioResouce(name, preview, letters)

/** One part of the pack in the unlock panel; [type] is a ResourceType value. */
abstract class RalveTraUnlockItem(val type: String, var unlockState: Int?) {
    var isSelect = false
}

class RalveTraUnlockKeyboard(unlockState: Int?, var theme: PackKeyboard?) : RalveTraUnlockItem("keyboard", unlockState)

class RalveTraUnlockWallpaper(unlockState: Int?, var list: List<PackWallpaper>?) : RalveTraUnlockItem("wallpaper", unlockState)

class RalveTraUnlockZalleRio(unlockState: Int?, var zalleRioResource: ZalleRioResouce?) : RalveTraUnlockItem("cool_font", unlockState) {
    val preText = "Abc"
}
