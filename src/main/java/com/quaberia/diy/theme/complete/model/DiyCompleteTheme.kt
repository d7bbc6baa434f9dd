/*
 * A mutable holder for the finished theme: the CustomTheme2, the tracking spec, three pictures,
 * the lock group and four flags. The flags are changed only through their setter methods.
 */
package com.quaberia.diy.theme.complete.model

import android.graphics.Bitmap
import com.bralerix.model.CustomTheme2
import com.bralerix.plugin.track.TrackSpec
import com.quaberia.diy.theme.create.model.TorraZoLockGroup

/** A finished DIY theme with its pictures, handed from the editor to the pages after it. */
class DiyCompleteTheme {
    var theme: CustomTheme2? = null
    var track: TrackSpec? = null
    var imageBitmap: Bitmap? = null
    var adjustImageBitmap: Bitmap? = null
    var defaultImageBitmap: Bitmap? = null
    var unlockedTypes = ""
    var lockGroup: TorraZoLockGroup? = null
    var buttonThumbUrl = ""
        private set
    var hasCustomBackground = false
        private set
    var currentTheme = false
        private set
    var aiTheme = false
        private set

    fun setButtonThumbUrl(url: String) { buttonThumbUrl = url }

    fun setHasCustomBackground(value: Boolean) { hasCustomBackground = value }

    fun setCurrentTheme(value: Boolean) { currentTheme = value }

    fun setAiTheme(value: Boolean) { aiTheme = value }

    /** Copies of the pictures, for a page that keeps them after this theme is gone. */
    fun createImageBitmap() = imageBitmap?.let(::copyOf)

    fun createAdjustImageBitmap() = adjustImageBitmap?.let(::copyOf)

    /**
     * bitmap.config can be null, in which case ARGB_8888 is used; passing false makes each copy
     * immutable.
     */
    private fun copyOf(bitmap: Bitmap) = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
}
