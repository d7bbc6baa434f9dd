/*
 * Touch callbacks a layer gets, with reset clearing per-gesture state.
 */
package sticker

import android.view.MotionEvent

interface GestureLayer {
    fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float)

    fun onTouchDown(x: Float, y: Float): Boolean

    fun onTouchUp(): Boolean

    fun reset()
}
