/*
 * Draws a rounded rectangle with a centred label into the bounds it is given. The colours, text
 * and size come from a Builder whose defaults are app resources.
 */
package footer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.ikeyboard.theme.pink.love.R

/** Paints the "more" footer a DragContainer shows while its row is dragged past the end. */
class FooterDrawer(builder: Builder) {
    private val text = builder.text
    /**
     * The paints are made once here, so changing a Builder after it has built the drawer has no
     * effect on that drawer.
     */
    private val background = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = builder.backgroundColor }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = builder.textColor
        textSize = builder.textSize
        textAlign = Paint.Align.CENTER
    }

    fun draw(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float) {
        canvas.drawRoundRect(left, top, right, bottom, 16f, 16f, background)
        // The text is centred horizontally, and its baseline, not its middle, is placed at the
        // vertical middle.
        canvas.drawText(text, (left + right) / 2, (top + bottom) / 2, textPaint)
    }

    class Builder(context: Context) {
        var text: String = context.getString(R.string.download_more)
        var textColor = ContextCompat.getColor(context, R.color.download_more_text)
        var backgroundColor = ContextCompat.getColor(context, R.color.download_more_bg)
        /**
         * 12dp turned into pixels, since Paint sizes are in pixels.
         */
        var textSize = 12 * context.resources.displayMetrics.density
    }
}
