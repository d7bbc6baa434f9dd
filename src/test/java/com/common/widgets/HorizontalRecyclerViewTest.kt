/*
 * Checks how HorizontalRecyclerView settles the parent's right to intercept a drag. The parent
 * FrameLayout records every requestDisallowInterceptTouchEvent call. The list holds ten 200-pixel
 * items in a horizontal layout, so in a 400 by 200 parent it shows two and starts scrolled to its
 * start. Each test sends one DOWN and one MOVE and checks the first request made after the DOWN.
 */
package com.common.widgets

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HorizontalRecyclerViewTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * true means the child asked the parent not to intercept; false hands the gesture back.
     */
    private val requests = mutableListOf<Boolean>()
    private val parent = object : FrameLayout(context) {
        override fun requestDisallowInterceptTouchEvent(disallow: Boolean) {
            requests += disallow
        }
    }
    private val list = HorizontalRecyclerView(context, null).apply {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(context).apply { layoutParams = ViewGroup.LayoutParams(200, 200) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 10
        }
    }

    /** The list's own answer to the move, before RecyclerView's. */
    private fun drag(fromX: Float, fromY: Float, toX: Float, toY: Float): Boolean? {
        // addView throws if the list already has a parent, so drag can run only once per test
        // instance.
        parent.addView(list, 400, 200)
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 400, 200)
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0))
        // Requests made while handling DOWN are dropped, so only the answer to the move counts.
        requests.clear()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, toX, toY, 0))
        return requests.firstOrNull()
    }

    @Test
    fun horizontalDragTheListCanScrollKeepsTheParentOut() {
        // The finger moves 200 px left and 10 px down: a horizontal drag toward content the list
        // can still scroll to.
        assertEquals(true, drag(300f, 100f, 100f, 110f))
    }

    @Test
    fun verticalDragGoesBackToTheParent() {
        // Mostly vertical: 5 px across against 160 px down.
        assertEquals(false, drag(200f, 20f, 205f, 180f))
    }

    @Test
    fun dragPastTheStartEdgeGoesBackToTheParent() {
        // The finger moves 200 px right while the list is already at its start, so it cannot
        // scroll that way.
        assertEquals(false, drag(100f, 100f, 300f, 100f))
    }
}
