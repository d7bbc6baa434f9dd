/*
 * A vertical title above a SeekBar whose max comes from the subclass. The title is the
 * android:text attribute from the layout XML, and its colour is diy_text. Subclasses set
 * onUserChange in their own init blocks, which run after this one.
 */
package com.quaberia.diy.theme.preview.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.ikeyboard.theme.pink.love.R

/** A titled slider of the preview panel; [onUserChange] hears the user's moves only. */
open class DiySeekLayout(context: Context, attrs: AttributeSet?, max: Int) : LinearLayout(context, attrs) {
    val title = TextView(context)
    val seekBar = SeekBar(context).apply { this.max = max }
    var onUserChange: ((Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        // getText(0) returns null when the attribute is absent, which leaves the title blank;
        // recycle() is called once the value has been read.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply { title.text = getText(0); recycle() }
        title.setTextColor(context.getColor(R.color.diy_text))
        addView(title)
        addView(seekBar)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser filters out progress set from code, so setters do not echo back into
                // the listeners.
                if (fromUser) onUserChange?.invoke(progress)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
    }
}
