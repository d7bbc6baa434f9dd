package androidx.activity

import app.sticker.store.StickerStoreFragment

/** The app's merged lambda (not a library class): kind 22 reports the store tab's page view. */
class c(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 22) (target as StickerStoreFragment).reportPageView()
    }
}
