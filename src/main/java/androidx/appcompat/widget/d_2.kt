package androidx.appcompat.widget

import app.sticker.store.StickerStoreFragment

/** The app's merged lambda (not a library class): kind 23 reports the page view of the store tab just selected. */
class d_2(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 23) (target as StickerStoreFragment).reportPageView()
    }
}
