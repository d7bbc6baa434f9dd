/*
 * Draws the rewarded-ad icon at the start of its text, shown by default; setDrawableVisible turns
 * it on or off.
 */
package com.bralerix.ui.weiget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ikeyboard.theme.pink.love.R

/** An unlock button marked with the rewarded-ad icon, which subscribers do not see. */
class UnlockButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        setDrawableVisible(true)
    }

    fun setDrawableVisible(visible: Boolean) {
        // A resource id of 0 means no drawable, and the other three sides are always cleared.
        setCompoundDrawablesRelativeWithIntrinsicBounds(if (visible) R.drawable.ic_ai_unlock_video else 0, 0, 0, 0)
    }
}
