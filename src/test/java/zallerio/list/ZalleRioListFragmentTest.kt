/*
 * Tests the list fragment under Robolectric against a local StubServer. open() attaches a fresh
 * fragment to an activity that is already set up. waitFor() runs the main looper until the
 * fragment's background loads arrive, and layOut() gives the RecyclerView a fixed size so that
 * scrolling reaches the end and asks for the next page. Each test gets its own server, and @After
 * stops it.
 */
package zallerio.list

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.LoadingViewItem
import com.bralerix.data.model.NativeAdItem
import com.bralerix.zallerio.ZalleRioDetailActivity
import com.bralerix.zallerio.model.ZalleRioItem
import lf.ZalleRioListAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ZalleRioListFragmentTest {
    private var server: StubServer? = StubServer.start()
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @After
    fun stop() {
        server?.stop()
    }

    /**
     * commitNow attaches the fragment before open() returns, so its binding and view model are
     * ready for the caller.
     */
    private fun open() = ZalleRioListFragment.newInstance("", "").also {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    /**
     * Up to 300 rounds of running queued main-thread tasks and then sleeping 20 ms, about 6 s in
     * all, so that work on other threads can finish before the check runs again.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    private val ZalleRioListFragment.list get() = binding.recyclerView
    private val RecyclerView.rows get() = (adapter as ZalleRioListAdapter).items

    /**
     * A fixed 480×800 px layout pass lays out rows for the current adapter contents, so that
     * scrollBy can reach the end and getChildAt finds a row.
     */
    private fun RecyclerView.layOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
    }

    @Test
    fun loadsPagesByScrollingAndOpensTheTappedFont() {
        val list = open().list
        waitFor { list.rows.isNotEmpty() }
        assertEquals(12, list.rows.size)
        assertTrue(list.rows[4] is NativeAdItem && list.rows.last() is LoadingViewItem)

        list.layOut().scrollBy(0, 100000)
        waitFor { list.rows.size > 12 }
        assertEquals(23, list.rows.count())
        // Index 11 held the loading row before this load, so finding Mono there shows the next
        // page took that row's place.
        assertEquals("Mono", (list.rows[11] as ZalleRioItem).resource.name)

        list.layOut().scrollBy(0, 100000)
        waitFor { list.rows.last() !is LoadingViewItem }
        // 22 is the 23 rows less the loading row, which fits a last load that brought no new rows.
        assertEquals(22, list.rows.size)

        list.scrollToPosition(0)
        list.layOut().getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ZalleRioDetailActivity::class.java.name, started.component?.className)
        assertEquals("customize_page_cool_font", started.getStringExtra("key_source"))
    }

    @Test
    fun nextPageTellsTheListOfEveryRowItAdds() {
        val list = open().list
        waitFor { list.rows.isNotEmpty() }
        // Starts from the current count and follows only range inserts and removals; a
        // notifyDataSetChanged call reaches neither callback, so told would fall behind rows.size.
        var told = list.adapter!!.itemCount
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { told += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { told -= itemCount }
        })
        list.layOut().scrollBy(0, 100000)
        waitFor { list.rows.size > 12 }
        assertEquals(list.rows.size, told)
    }

    @Test
    fun failedLoadShowsTheErrorAndRetryReloads() {
        // Stopping the server before open() makes the first load fail.
        server!!.stop()
        server = null
        val page = open()
        val status = page.binding.statusPage
        waitFor { page.viewModel.error.value == true }
        assertEquals(View.VISIBLE, status.visibility)
        assertTrue(page.list.rows.isEmpty())

        // The new server is kept in the field so that @After stops it too.
        server = StubServer.start()
        status.findViewById<View>(com.ikeyboard.theme.pink.love.R.id.btnRetry)!!.performClick()
        waitFor { page.list.rows.isNotEmpty() }
        assertEquals(View.GONE, status.visibility)
    }
}
