/*
 * Builds one swatch per entry of COLORS, each taking an equal share of the width, 32dp tall, with
 * a grey 4px stroke. A tap selects that swatch and tells the listener. setColor only stores the
 * listener and marks the matching swatch, without calling the listener. Before comparing, the
 * colour passes through ColorUtil.withAlpha(255, …), and a colour that matches no entry leaves
 * every swatch unselected.
 */
package com.quaberia.diy.theme.preview.layout

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import colors.ColorUtil

/** A row of text colours; the picked one is selected and told to the listener. */
class DiyFontColorLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    fun interface Listener {
        fun onColorChanged(color: Int)
    }

    private var listener: Listener? = null
    val swatches: List<View> = COLORS.map { color ->
        View(context).apply {
            background = GradientDrawable().apply { setColor(color); setStroke(4, Color.GRAY) }
            setOnClickListener { select(color); listener?.onColorChanged(color) }
            // This addView is the row's own, so each swatch is added to this layout as it is
            // built.
            addView(this, LayoutParams(0, (32 * resources.displayMetrics.density).toInt(), 1f))
        }
    }

    fun setColor(color: Int, listener: Listener) {
        this.listener = listener
        select(color)
    }

    private fun select(color: Int) = swatches.forEachIndexed { i, v -> v.isSelected = COLORS[i] == ColorUtil.withAlpha(255, color) }

    companion object {
        val COLORS = listOf(Color.WHITE, Color.BLACK, 0xFFFF4F8B.toInt(), 0xFF1B9AE7.toInt(), 0xFFFFC107.toInt(), 0xFF4CAF50.toInt())
    }
}
