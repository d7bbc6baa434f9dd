/*
 * Holds every setting of a DIY keyboard theme as serializable fields with defaults. The key border
 * style, button info, effect and sound change only through their setters, and the border setter
 * also derives keyColor.
 */
package com.bralerix.model

import android.graphics.Color
import android.net.Uri
import colors.ColorUtil
import com.quaberia.diy.theme.res.button.model.ButtonInfo
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.font.model.FontInfo
import com.zalrara.kikaguide.moduleBussiness.sound.model.Sound
import java.io.Serializable

/** A keyboard theme the user designs in the DIY editor. */
class CustomTheme2 : Serializable {
    var originalImagePath: String? = null
    /**
     * Parsed again from originalImagePath on each read; null when there is no path.
     */
    val originalBackgroundUri: Uri? get() = originalImagePath?.let(Uri::parse)
    var downloadUrl: String? = null
    var isSaved = false
    /**
     * -1 is opaque white as an ARGB int.
     */
    var backgroundColor = -1
    var popupBackgroundColor = 0xFF333333.toInt()
    var textColor = Color.WHITE
    var hintLabelColor = Color.WHITE
    var textAlpha = 255
    var blur = 0f
    var brightness = 0f
    var font: FontInfo? = null
    var keyBorderOpacity = 255
    var dividerColor = 0xFF3A3A3A.toInt()
    var keyBorderStyle = 1
        private set
    var buttonInfo: ButtonInfo? = ButtonInfo.getDefault()
        private set

    /** The fill of the keys: the divider colour at the border opacity, none for flat keys. */
    var keyColor = dividerColor
        private set
    var buttonEffect = "animation_default"
        private set
    var sound: Sound? = null
        private set

    /**
     * keyColor is derived only here, so a later change to keyBorderOpacity or dividerColor reaches
     * keyColor only after this runs again. For example, style 1 with opacity 128 gives
     * dividerColor at alpha 128, and style 0 gives alpha 0.
     */
    fun setKeyBorderStyle(style: Int, info: ButtonInfo?) {
        keyBorderStyle = style
        buttonInfo = info
        keyColor = ColorUtil.withAlpha(if (style == 0) 0 else keyBorderOpacity, dividerColor)
    }

    fun setButtonEffect(item: ButtonEffectItem) {
        buttonEffect = item.name
    }

    fun setSound(sound: Sound) {
        this.sound = sound
    }

    companion object {
        fun createDefaultTheme() = CustomTheme2()
    }
}
