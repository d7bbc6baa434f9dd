/*
 * Checks the bottom sheet that edits the auto-wallpaper trigger settings. The sheet reads its
 * starting values from the activity-scoped AutoWallpaperViewModel and works on its own copy in
 * selleDorSetting. On Start it writes the copy back, opens the unlock sheet under the tag
 * "selleDorSelect" and dismisses itself. The interval and specific-time choices open popups whose
 * rows are TextViews in a RecyclerView, and choosing one time resets the other.
 */
package app.tasks

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.selledor.data.SelleDorSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import selledor.viewmodel.AutoWallpaperViewModel

@RunWith(RobolectricTestRunner::class)
class SelleDorSettingsFragmentTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * The sheet reaches this same instance through the activity, so values set here are what it
     * opens with and values it saves are seen here.
     */
    private val viewModel = ViewModelProvider(activity)[AutoWallpaperViewModel::class.java]

    private fun openSheet() = SelleDorSettingsFragment().also {
        it.show(activity.supportFragmentManager, "settings")
        // show() only queues a transaction, and idling runs it so that binding exists.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun pick(popup: android.widget.PopupWindow?, name: String) {
        // The popup's list is filled by posted work, so the queue is drained before measuring.
        shadowOf(Looper.getMainLooper()).idle()
        val rv = popup!!.contentView.findViewById<RecyclerView>(com.ikeyboard.theme.pink.love.R.id.rvTime)!!
        rv.measure(0, 0)
        // Without a window nothing lays the list out, so a manual measure and layout make it
        // create its row views, and a 2000 px height keeps every row on screen.
        rv.layout(0, 0, 300, 2000)
        (0 until rv.childCount).map { rv.getChildAt(it) as android.widget.TextView }.first { it.text == name }.performClick()
    }

    @Test
    fun opensWithSavedSettingsTogglesAndStarts() {
        viewModel.unlockSetting = SelleDorSetting().apply { phoneUnlockEnable = false; intervalName = "30 min" }
        val sheet = openSheet()
        val b = sheet.binding
        assertFalse(b.ivPhoneUnlock.isSelected)
        assertEquals("30 min", b.tvIntervalTime.text)
        // The Start button is dimmed to 0.5 with this saved setting and returns to full alpha once
        // both toggles are on.
        assertEquals(0.5f, b.tvStart.alpha)

        b.ivPhoneUnlock.performClick()
        b.ivDoubleTab.performClick()
        // Toggles change only the sheet's copy, and the view model keeps phone unlock off until
        // Start.
        assertTrue(sheet.selleDorSetting.phoneUnlockEnable && sheet.selleDorSetting.doubleTapEnable)
        assertEquals(1f, b.tvStart.alpha)

        b.tvStart.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After Start the view model holds both toggles, the unlock sheet is open and this sheet
        // is gone.
        assertTrue(viewModel.unlockSetting.phoneUnlockEnable && viewModel.unlockSetting.doubleTapEnable)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("selleDorSelect") is SelleDorUnlockFragment)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun timePopupsListTimesAndExcludeEachOther() {
        val sheet = openSheet()
        val b = sheet.binding
        b.llIntervalTimeChoice.performClick()
        assertTrue(sheet.isPopupShowing())
        b.ivDoubleTab.performClick()
        // While a time popup is showing, toggle clicks are ignored.
        assertFalse("toggles wait while a popup is open", b.ivDoubleTab.isSelected)
        pick(sheet.intervalPopup, "1 h")
        assertFalse(sheet.isPopupShowing())
        assertEquals("1 h", b.tvIntervalTime.text)

        b.llSpecificTimeChoice.performClick()
        pick(sheet.specificPopup, "08:00")
        assertEquals("08:00", b.tvSpecificTime.text)
        // Picking a specific time resets the interval back to DEFAULT_TIME_NAME, in both the label
        // and the setting, so only one kind of time is set.
        assertEquals(SelleDorSetting.DEFAULT_TIME_NAME, b.tvIntervalTime.text)
        assertEquals(SelleDorSetting.DEFAULT_TIME_NAME, sheet.selleDorSetting.intervalName)
    }
}
