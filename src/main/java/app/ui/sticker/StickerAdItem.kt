/*
 * List item that wraps an optional ad view. Equality and hash use only the ad, so two items
 * holding the same ad are equal whatever their expanded flag.
 */
package app.ui.sticker

import adcore.AdView2

class StickerAdItem(val ad: AdView2?) : StickerListItem {

    var expanded: Boolean = true

    override fun toString(): String {
        return "StickerAdViewItem(ad=$ad)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StickerAdItem) return false

        if (ad != other.ad) return false

        return true
    }

    override fun hashCode(): Int {
        return ad?.hashCode() ?: 0
    }
}
