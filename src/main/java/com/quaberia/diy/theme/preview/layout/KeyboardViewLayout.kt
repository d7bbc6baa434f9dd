/*
 * At construction, builds a three-row letter keyboard over a centre-cropped background image. All
 * key views are collected in keys. The setters restyle every key from a CustomTheme2: the key
 * colour with rounded corners, the text colour with a combined alpha, and the font. buttonEffect
 * only stores the chosen effect; nothing here draws it.
 */
package com.quaberia.diy.theme.preview.layout

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import colors.ColorUtil
import com.bralerix.model.CustomTheme2
import java.io.File

/** A sample keyboard drawn in the colours, keys and font of the theme being designed. */
class KeyboardViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val backgroundView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    val keys = ArrayList<TextView>()
    var buttonEffect: String? = null
        private set

    init {
        addView(backgroundView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // The rows have ten, nine and seven keys, so keys holds 26 views in row order.
        for (row in listOf("qwertyuiop", "asdfghjkl", "zxcvbnm")) {
            val line = LinearLayout(context).apply { gravity = Gravity.CENTER }
            for (c in row) {
                val key = TextView(context).apply { text = c.toString(); gravity = Gravity.CENTER; textSize = 18f }
                // Zero width with weight 1 splits a row evenly, e.g. each of the ten top keys gets
                // a tenth of the width.
                line.addView(key, LinearLayout.LayoutParams(0, dp(44), 1f).apply { setMargins(dp(2), dp(3), dp(2), dp(3)) })
                keys.add(key)
            }
            rows.addView(line)
        }
        addView(rows)
    }

    /**
     * Truncates to whole pixels, e.g. 44dp at density 2.75 gives 121px.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    fun setKbBackground(bitmap: Bitmap?) = backgroundView.setImageBitmap(bitmap)

    fun setKeyBorderStyle(theme: CustomTheme2) = keys.forEach {
        // Each key gets its own drawable, with the same colour and a 5dp corner radius.
        it.background = GradientDrawable().apply { setColor(theme.keyColor); cornerRadius = dp(5).toFloat() }
    }

    fun setKbTextColor(theme: CustomTheme2) {
        // Scales the colour's own alpha by textAlpha out of 255, e.g. alpha 128 with textAlpha 128
        // gives 128 * 128 / 255 = 64 after integer division.
        val color = ColorUtil.withAlpha(theme.textAlpha * (theme.textColor ushr 24) / 255, theme.textColor)
        keys.forEach { it.setTextColor(color) }
    }

    fun setKbTextFont(theme: CustomTheme2) {
        val path = theme.font?.path.orEmpty()
        // Falls back to the default typeface when the path is empty or does not point to a regular
        // file.
        val typeface = if (path.isNotEmpty() && File(path).isFile) Typeface.createFromFile(path) else Typeface.DEFAULT
        keys.forEach { it.typeface = typeface }
    }

    fun setButtonEffect(effect: String?) {
        buttonEffect = effect
    }

    /**
     * Same as setButtonEffect.
     */
    fun setCurrentButtonEffect(effect: String?) = setButtonEffect(effect)
}
