/*
 * Adds touch handling on top of an outlined layer. onTouchDown records which handle, if any, was
 * hit. onScroll then scales, rotates or pans the wrapped layer depending on that, and onTouchUp
 * either deletes or reports a tap. The flags last until reset is called, so the caller must call
 * reset between gestures.
 */
package sticker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Wraps an outlined layer and draws handles on its corners:
 * the handle at points 0/1 deletes the layer, the one at points 2/3 rotates it
 * and the one at points 4/5 scales it. Dragging anywhere else pans the layer.
 */
class TransformLayer(
    layer: OutlineLayer,
    val deleteIcon: Bitmap?,
    val rotateIcon: Bitmap?,
    val scaleIcon: Bitmap?,
    val onDelete: () -> Unit,
    val onTap: (() -> Unit)?
) : LayerDelegate(layer), GestureLayer {

    /**
     * Set by onTouchDown and cleared only by reset.
     */
    var scaleTouched: Boolean = false
    var rotateTouched: Boolean = false
    var deleteTouched: Boolean = false

    override fun onTouchDown(x: Float, y: Float): Boolean {
        val pts = points
        // When handles overlap, scale wins over rotate, and rotate wins over delete.
        when {
            isHandleHit(pts[4], pts[5], scaleIcon, x, y) -> {
                scaleTouched = true
            }
            isHandleHit(pts[2], pts[3], rotateIcon, x, y) -> {
                rotateTouched = true
            }
            isHandleHit(pts[0], pts[1], deleteIcon, x, y) -> {
                deleteTouched = true
            }
        }
        return scaleTouched || rotateTouched || deleteTouched
    }

    /**
     * onTap also runs after a scale, rotate or pan drag, because only deleteTouched is checked
     * here.
     */
    override fun onTouchUp(): Boolean {
        if (deleteTouched) {
            onDelete.invoke()
        } else onTap?.invoke()
        return deleteTouched
    }

    /**
     * The hit box extends 0.75 times the icon size on each side, which is 1.5 times the drawn
     * icon. For example, a 40px icon at x=100 hits from 70 to 130. A missing icon can never be
     * hit.
     */
    fun isHandleHit(x: Float, y: Float, bitmap: Bitmap?, touchX: Float, touchY: Float): Boolean {
        val bitMap = bitmap ?: return false
        val w = 0.75f * bitMap.width
        val h = 0.75f * bitMap.height
        val bounds = RectF(x - w, y - h, x + w, y + h)
        return bounds.contains(touchX, touchY)
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float) {
        when {
            scaleTouched -> {
                val pts = points
                // The scale is the finger's distance from corner 0 divided by the diagonal from
                // corner 0 to corner 4. For example, a diagonal of 100 with the finger 150 away
                // passes 1.5.
                val diagLen = sqrt(
                    (pts[4] - pts[0]).toDouble().pow(2.0).toFloat() +
                            (pts[5] - pts[1]).toDouble().pow(2.0).toFloat()
                )
                val length = sqrt(
                    (pts[0] - e2.x).toDouble().pow(2.0).toFloat() +
                            (pts[1] - e2.y).toDouble().pow(2.0).toFloat()
                )
                delegate.setScale(length / diagLen)
            }
            rotateTouched -> {
                val pts = points
                // The centre is the midpoint of the diagonal. The rotation is the change in angle
                // from the rotate handle to the finger, measured around that centre.
                val cx = (pts[0] + pts[4]) / 2f
                val cy = (pts[1] + pts[5]) / 2f
                val rx = pts[2]
                val ry = pts[3]
                val angle1 = Math.toDegrees(atan2((cy - ry).toDouble(), (cx - rx).toDouble())).toFloat()
                val angle2 = Math.toDegrees(atan2((cy - e2.y).toDouble(), (cx - e2.x).toDouble())).toFloat()
                var delta = angle2 % 360 - angle1 % 360
                // Wraps delta into -180..180. For example, angles of 170 and -170 give -340, which
                // becomes +20.
                if (delta < -180f) {
                    delta += 360f
                } else if (delta > 180f) {
                    delta -= 360f
                }
                delegate.rotate(delta, cx, cy)
            }
            else -> {
                // A positive distanceX moves the layer left.
                delegate.pan(-distanceX, -distanceY)
            }
        }
    }

    override fun reset() {
        scaleTouched = false
        rotateTouched = false
        deleteTouched = false
    }

    /**
     * super draws the content and the outline, then each present icon is centred on its corner.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val pts = points
        deleteIcon?.let { drawHandle(canvas, pts[0], pts[1], it) }
        rotateIcon?.let { drawHandle(canvas, pts[2], pts[3], it) }
        scaleIcon?.let { drawHandle(canvas, pts[4], pts[5], it) }
    }

    fun drawHandle(canvas: Canvas, x: Float, y: Float, bitmap: Bitmap) {
        val left = x - bitmap.width * 0.5f
        val top = y - bitmap.height * 0.5f
        canvas.drawBitmap(bitmap, left, top, null)
    }
}
