/*
 * Intercepts a leftward drag only once the first child has reached its end. It then moves the
 * child left by the drag distance and paints the footer in the space this uncovers. Releasing at
 * or past the trigger distance fires the listener. A cancel, or a shorter release, just puts the
 * child back.
 */
package footer

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/** Holds a horizontal row; dragging it on past its end shows the footer, and letting go far enough calls the drag listener. */
class DragContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var footerDrawer: FooterDrawer? = null
    private var dragListener: (() -> Unit)? = null
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * 48dp in pixels: at density 3 this is 144, and a drag is capped at twice that, 288.
     */
    private val trigger = 48 * resources.displayMetrics.density
    private var downX = 0f
    private var drag = 0f

    fun setFooterDrawer(drawer: FooterDrawer) {
        footerDrawer = drawer
    }

    fun setDragListener(listener: () -> Unit) {
        dragListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) downX = ev.x
        // Takes over only a move to the left by more than the touch slop, and only while the child
        // cannot scroll any further toward its end.
        return ev.actionMasked == MotionEvent.ACTION_MOVE && downX - ev.x > slop &&
            getChildAt(0)?.canScrollHorizontally(1) == false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> drag = (downX - ev.x).coerceIn(0f, trigger * 2)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Only a real lift counts; a cancel drops the drag without calling the listener.
                if (ev.actionMasked == MotionEvent.ACTION_UP && drag >= trigger) dragListener?.invoke()
                drag = 0f
            }
        }
        getChildAt(0)?.translationX = -drag
        invalidate()
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Drawn after the children so the footer sits on top, filling the strip from width - drag
        // to the right edge.
        if (drag > 0) footerDrawer?.draw(canvas, width - drag, 0f, width.toFloat(), height.toFloat())
    }
}
