/*
 * Draws the wrapped layer and then a stroked outline around it on top. The points array holds four
 * corners as x,y pairs, and each is joined to the next, with the last joined back to the first.
 */
package sticker

import android.graphics.Canvas
import android.graphics.Paint
import layer.Layer2

class OutlineLayer(layer: Layer2, strokeColor: Int, strokeWidth: Float) : LayerDelegate(layer) {

    /**
     * Anti-aliased, and set up once in init from the constructor arguments.
     */
    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidth
        strokePaint.style = Paint.Style.STROKE
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        points.apply {
            // draw the boundary of this layer
            canvas.drawLine(get(0), get(1), get(2), get(3), strokePaint)
            canvas.drawLine(get(2), get(3), get(4), get(5), strokePaint)
            canvas.drawLine(get(4), get(5), get(6), get(7), strokePaint)
            canvas.drawLine(get(6), get(7), get(0), get(1), strokePaint)
        }
    }
}
