/*
 * Contract for a sticker layer that can be moved, scaled, sized, rotated about a point and drawn
 * onto a canvas.
 */
package layer

import android.graphics.Canvas

/** A drawable sticker layer; points holds its four corners as x,y pairs. */
interface Layer2 {
    val points: FloatArray
    val isActive: Boolean

    fun pan(dx: Float, dy: Float)

    /** Scales by [scale] relative to the current size. */
    fun setScale(scale: Float)

    fun setSize(width: Int, height: Int)

    fun isInteractive(): Boolean

    fun rotate(delta: Float, centerX: Float, centerY: Float)

    fun draw(canvas: Canvas)
}
