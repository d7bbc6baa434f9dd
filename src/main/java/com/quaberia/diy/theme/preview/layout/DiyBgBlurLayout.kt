/*
 * A DiySeekLayout with max 100, plus a remove-ads label added below the slider. Moves made by the
 * user reach blurListener as a Float. setBlur moves the bar without telling the listener, because
 * only user changes are passed on.
 */
package com.quaberia.diy.theme.preview.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.ikeyboard.theme.pink.love.R

/** The background blur slider (0..100) of the preview. */
class DiyBgBlurLayout(context: Context, attrs: AttributeSet?) : DiySeekLayout(context, attrs, 100) {
    fun interface BlurListener {
        fun onBlurChanged(blur: Float)
    }

    var blurListener: BlurListener? = null
    val removeAds = TextView(context).apply { setText(R.string.diy_remove_ads) }

    init {
        addView(removeAds)
        onUserChange = { blurListener?.onBlurChanged(it.toFloat()) }
    }

    fun setBlur(blur: Float) {
        // The fraction is dropped, e.g. 42.9 shows as 42.
        seekBar.progress = blur.toInt()
    }

    fun showRemoveAds(show: Boolean) {
        removeAds.visibility = if (show) View.VISIBLE else View.GONE
    }
}
