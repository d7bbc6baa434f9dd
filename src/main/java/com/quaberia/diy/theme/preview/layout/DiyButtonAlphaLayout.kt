/*
 * A DiySeekLayout with max 255. setup and setAlphaValue set the listener first and then the bar;
 * that move from code is not reported back to the listener.
 */
package com.quaberia.diy.theme.preview.layout

import android.content.Context
import android.util.AttributeSet

/** An opacity slider (0..255) of the preview. */
class DiyButtonAlphaLayout(context: Context, attrs: AttributeSet?) : DiySeekLayout(context, attrs, 255) {
    fun interface Listener {
        fun onAlphaChanged(alpha: Int)
    }

    var listener: Listener? = null

    init {
        onUserChange = { listener?.onAlphaChanged(it) }
    }

    fun setup(alpha: Int, listener: Listener) = setAlphaValue(alpha, listener)

    fun setAlphaValue(alpha: Int, listener: Listener) {
        this.listener = listener
        setAlphaValue(alpha)
    }

    fun setAlphaValue(alpha: Int) {
        // SeekBar clamps the value into 0..255, e.g. 300 shows as 255.
        seekBar.progress = alpha
    }
}
