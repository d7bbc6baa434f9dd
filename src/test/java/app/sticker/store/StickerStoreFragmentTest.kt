/*
 * Drives the sticker store fragment inside a bare AppCompatActivity and checks its five tabs, the
 * icon swap on selection, the tab-index request and the subscribe button. The fragment is added
 * with commitNow, and the main looper is then run 100 ms ahead so that posted and delayed work
 * settles before each assertion. Pages are found through the ViewPager2's child fragments, and
 * icons are checked by the resource id each drawable was created from. The server is started per
 * test and stopped afterwards.
 */
package app.sticker.store

import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.ikeyboard.theme.pink.love.R
import com.kk.subscribe.ui.SubscribeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sound.SoundFragment
import stubserver.StubServer
import textface.TextFaceFragment
import zallerio.list.ZalleRioListFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StickerStoreFragmentTest {
    private val server = StubServer.start()
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * A single instance is reused by show() and the helpers, so tabIndex can be set before or
     * after it is attached.
     */
    private val store = StickerStoreFragment.newInstance("")

    @After
    fun stop() = server.stop()

    private fun show(): StickerStoreFragment {
        // commitNow attaches the fragment at once, so binding and the tab layout exist before
        // idle() runs the pager's setup.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, store).commitNow()
        idle()
        return store
    }

    /**
     * idleFor moves the clock forward as well as draining the queue, so work posted with a delay
     * of up to 100 ms also runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Robolectric records the resource id a drawable was inflated from, so the check compares ids
     * rather than pixels.
     */
    private fun icon(position: Int) =
        shadowOf(store.binding.tabLayout.getTabAt(position)!!.customView!!.findViewById<ImageView>(R.id.tabIcon)!!.drawable).createdFromResId

    /**
     * ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which here
     * is the current position.
     */
    private fun page() = store.childFragmentManager.findFragmentByTag("f" + store.binding.viewPager2.currentItem)

    @Test
    fun showsFiveTabsWhoseIconsFollowTheSelection() {
        show()
        val tabs = store.binding.tabLayout
        assertEquals(listOf("Cool Fonts", "Stickers", "Text Art", "Sounds", "Text Faces"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(R.drawable.ic_theme_tab_zallerio_selected, icon(0))
        // The first tab starts selected, so its icon is the selected variant and its page is the
        // list fragment.
        assert(page() is ZalleRioListFragment)

        tabs.getTabAt(3)!!.select()
        idle()
        assertEquals(R.drawable.ic_theme_tab_sound_selected, icon(3))
        // Selecting tab 3 swaps its icon to the selected one and sets tab 0 back to normal.
        assertEquals(R.drawable.ic_theme_tab_zallerio_normal, icon(0))
    }

    @Test
    fun tabRequestOpensTheNamedPage() {
        // Set before the fragment is shown, the index decides the first page: 4 opens the
        // text-face page.
        store.tabIndex = 4
        show()
        assert(page() is TextFaceFragment)
        // A change made after showing also moves the pager, once idle() lets the request run.
        store.tabIndex = 3
        idle()
        assert(page() is SoundFragment)
    }

    @Test
    fun subscribeIconStaysHiddenAndOpensTheSubscribePage() {
        show()
        // The icon stays GONE, yet a click still starts the subscribe activity.
        assertEquals(View.GONE, store.binding.ivSubscribe.visibility)
        store.binding.ivSubscribe.performClick()
        assertEquals(SubscribeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
