/*
 * Holds one image's selection, loading flag and unlock type; the image counts as locked only while
 * lock is nonzero and unlockedType is 0.
 */
package com.bralerix.selledor.data

/** One image of an auto-wallpaper set: its selection, loading and unlock state (0 = not unlocked). */
class SelleDorChildItem(val url: String = "", val lock: Int = 0) {
    var isSelect = false
    var isLoading = false
    val state = UnlockState()

    class UnlockState {
        var unlockedType = 0
    }
}
