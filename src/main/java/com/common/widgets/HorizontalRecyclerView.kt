/*
 * A RecyclerView that decides, gesture by gesture, whether its parent may intercept touches, so a
 * horizontal list inside another scrolling container keeps horizontal drags and hands vertical
 * ones back. The down point is stored in downX and downY and compared with each later move. Each
 * decision is a call to requestDisallowInterceptTouchEvent on the parent, made before the normal
 * dispatch runs. When the list cannot scroll horizontally either way, no decision is made and
 * events pass straight through.
 */
package com.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.core.view.ViewConfigurationCompat
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs
import kotlin.math.sign

class HorizontalRecyclerView : RecyclerView {

    private var downX = 0f

    private var downY = 0f

    /**
     * Distance a drag must exceed before the direction test takes effect; read from the device's
     * scaled hover slop.
     */
    private val touchSlop: Int

    /**
     * Delegates with a default style attribute of 0; there is no context-only constructor.
     */
    constructor(mContext: Context, set: AttributeSet?) : this(
        mContext,
        set,
        0
    )

    constructor(mContext: Context, set: AttributeSet?, i: Int) : super(mContext, set, i) {
        touchSlop = ViewConfigurationCompat.getScaledHoverSlop(
            ViewConfiguration.get(
                mContext
            )
        )
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && (this.canScrollHorizontally(-1) || this.canScrollHorizontally(1))) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    // Claims the gesture at once so the parent cannot intercept before the
                    // direction is known.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val offsetX = event.x - downX
                    val offsetY = event.y - downY
                    // Keep the gesture only while it is mostly horizontal and this list can still scroll that way
                    if (abs(offsetX) * 1f / 2 >= abs(offsetY) * 1f / 1) {
                        // Half the horizontal distance must exceed the slop: with a slop of 8 px,
                        // a drag of 20 px right and 6 px down passes both tests (10 >= 6 and 10 >
                        // 8). Below the slop nothing changes, so the claim from the down event
                        // still holds.
                        if (abs(offsetX) / 2 > touchSlop) {
                            // A rightward drag (positive offsetX) checks scrolling toward the
                            // start (-1); at that edge the parent is allowed to take over.
                            if (this.canScrollHorizontally(-sign(offsetX).toInt()))
                                parent.requestDisallowInterceptTouchEvent(true)
                            else
                                parent.requestDisallowInterceptTouchEvent(false)
                        }
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                // Up and cancel release the parent so the next gesture starts without a claim.
                MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false)

                MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)

                else -> {
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

}
