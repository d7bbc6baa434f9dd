/*
 * Tests TransformLayer's touch handling around an OutlineLayer-wrapped sticker, and also
 * InertLayer. The Sticker double has fixed corner points and logs each pan, scale and rotate call
 * as text, so the assertions compare strings. The two lambdas count delete and tap callbacks.
 * gesture() runs a down, one scroll, an up and a reset, and returns whether the down hit a handle.
 */
package sticker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.MotionEvent
import layer.Layer2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransformLayerTest {
    /** A 200x200 sticker at (100,100) that records the transforms it is given. */
    private class Sticker : Layer2 {
        val calls = mutableListOf<String>()
        /**
         * Corners as x,y pairs clockwise from top-left; their centre (200,200) is the pivot that
         * rotation reports.
         */
        override val points = floatArrayOf(100f, 100f, 300f, 100f, 300f, 300f, 100f, 300f)
        override val isActive = true
        override fun pan(dx: Float, dy: Float) { calls += "pan $dx $dy" }
        override fun setScale(scale: Float) { calls += "scale %.2f".format(scale) }
        override fun setSize(width: Int, height: Int) {}
        override fun isInteractive() = true
        override fun rotate(delta: Float, centerX: Float, centerY: Float) { calls += "rotate %.1f %.1f %.1f".format(delta, centerX, centerY) }
        override fun draw(canvas: Canvas) {}
    }

    private val sticker = Sticker()
    private var deleted = 0
    private var taps = 0
    /**
     * One 40x40 bitmap serves as all three handle icons.
     */
    private val icon = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
    private val layer = TransformLayer(OutlineLayer(sticker, Color.WHITE, 2f), icon, icon, icon, { deleted++ }, { taps++ })

    private fun gesture(downX: Float, downY: Float, toX: Float, toY: Float): Boolean {
        val hit = layer.onTouchDown(downX, downY)
        // The scroll distance is start minus end, as with GestureDetector. Dragging x from 200 to
        // 230 passes -30, and the sticker logs pan 30.0.
        layer.onScroll(event(downX, downY), event(toX, toY), downX - toX, downY - toY)
        layer.onTouchUp()
        // Clears gesture state so the next gesture starts fresh.
        layer.reset()
        return hit
    }

    private fun event(x: Float, y: Float) = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0)

    @Test
    fun dragPansScaleAndRotateHandlesTransformDeleteHandleDeletes() {
        // A drag from the centre hits no handle, so it returns false, but it pans by (30, -20).
        assertFalse(gesture(200f, 200f, 230f, 180f))
        // A down near the bottom-right corner (300,300) hits the scale handle, and the drag logs
        // scale 1.50.
        assertTrue(gesture(305f, 295f, 400f, 400f))
        // A down on the top-right corner hits the rotate handle. Moving it from (300,100) to
        // (300,300) turns the vector from the centre from (100,-100) to (100,100), a 90° turn
        // about (200,200).
        assertTrue(gesture(300f, 100f, 300f, 300f))
        assertEquals(listOf("pan 30.0 -20.0", "scale 1.50", "rotate 90.0 200.0 200.0"), sticker.calls)
        // After three gestures the tap callback has run three times and nothing has been deleted.
        assertEquals(3 to 0, taps to deleted)
        // (110,90) lies within the handle box around the top-left corner (100,100), where the
        // delete handle is; the delete fires on touch up.
        assertTrue(layer.onTouchDown(110f, 90f))
        assertTrue(layer.onTouchUp())
        assertEquals(3 to 1, taps to deleted)
    }

    @Test
    fun handleHitBoxIsOneAndAHalfIconsWide() {
        // The box extends 1.5 × 40 / 2 = 30 from the corner on each axis. (329,271) is 29 off on
        // each axis, so it is inside; (331,300) is 31 off in x, so it is outside.
        assertTrue(layer.isHandleHit(300f, 300f, icon, 329f, 271f))
        assertFalse(layer.isHandleHit(300f, 300f, icon, 331f, 300f))
        // A null icon never hits, even exactly on the corner.
        assertFalse(layer.isHandleHit(300f, 300f, null, 300f, 300f))
    }

    @Test
    fun inertLayerStillMovesButIsNeitherActiveNorInteractive() {
        // InertLayer still forwards pan to the sticker it wraps.
        val inert = InertLayer(sticker)
        inert.pan(1f, 2f)
        assertEquals(listOf("pan 1.0 2.0"), sticker.calls)
        assertFalse(inert.isActive || inert.isInteractive())
    }
}
