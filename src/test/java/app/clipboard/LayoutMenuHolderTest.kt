/*
 * Exercises LayoutMenuHolder's keyboard mode choices: normal, one-hand, split and float. The tests
 * check what each choice saves in SettingsPrefs and FloatManager and which boards
 * WallpaperViewModel reopens. Before every test, all boards are closed and the menu and layout
 * boards are shown. Opening the holder then reflects the saved mode, and a click either applies a
 * new mode and closes both boards or leaves them open. Split appears only under the landscape
 * qualifier.
 */
package app.clipboard

import android.view.LayoutInflater
import android.view.View
import board.BoardType
import com.android.inputmethod.latin.LatinIME
import com.ikeyboard.theme.pink.love.R
import floating.FloatManager
import inputboard.InputBoard
import keyboard.WallpaperViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import service.ServiceKey
import service.ServiceRegistry
import settings.SettingsPrefs

@RunWith(RobolectricTestRunner::class)
class LayoutMenuHolderTest {
    private lateinit var view: View

    @Before
    fun openMenu() {
        // WallpaperViewModel keeps its boards across tests, so every board type is closed before
        // the two menu boards that menuClosed later checks are shown.
        BoardType.values().forEach(WallpaperViewModel::closeBoard)
        WallpaperViewModel.showBoard(BoardType.BOARD_MENU, null)
        WallpaperViewModel.showBoard(BoardType.BOARD_LAYOUT, null)
    }

    private fun open(): LayoutMenuHolder {
        val ime = Robolectric.setupService(LatinIME::class.java)
        view = LayoutInflater.from(ime).inflate(R.layout.layout_menu_holder, null)
        return LayoutMenuHolder(ime, view)
    }

    private fun click(id: Int) = view.findViewById<View>(id)!!.performClick()

    /**
     * Split mode is read through the registered settings service, while one-hand mode is read
     * through SettingsPrefs' static accessors.
     */
    private fun settings() = ServiceRegistry.get(ServiceKey.SERVICE_SETTING) as SettingsPrefs

    /**
     * Counts as closed only when both the menu board and the layout board are gone.
     */
    private fun menuClosed() = WallpaperViewModel.getBoard(BoardType.BOARD_MENU) == null &&
        WallpaperViewModel.getBoard(BoardType.BOARD_LAYOUT) == null

    @Test
    fun showsTheModesWithNormalSelectedAndOneHandIsSavedAndEntered() {
        open()
        // With nothing saved, normal is the activated, selected mode, and in the default portrait
        // configuration the split option is hidden.
        assertTrue(view.findViewById<View>(R.id.normal)!!.isActivated)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.normal_selected)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.split)!!.visibility)

        click(R.id.one_hand)

        assertTrue(SettingsPrefs.isOneHandMode())
        assertTrue((WallpaperViewModel.getBoard(BoardType.BOARD_INPUT) as InputBoard).oneHand)
        assertTrue(menuClosed())
        // A freshly built holder shows one-hand as selected, which proves the choice was persisted
        // and not just applied.
        assertEquals(View.VISIBLE, open().let { view.findViewById<View>(R.id.one_hand_selected)!!.visibility })
    }

    @Test
    @Config(qualifiers = "land")
    fun splitLeavesOneHandThenReloadsTheLayoutAndSwitcher() {
        SettingsPrefs.setOneHandMode(true)
        open()
        // Under the land qualifier the split option is visible, even while one-hand mode is saved.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.split)!!.visibility)

        click(R.id.split)

        assertFalse(SettingsPrefs.isOneHandMode())
        assertTrue(settings().isSplitMode())
        val board = WallpaperViewModel.getBoard(BoardType.BOARD_INPUT) as InputBoard
        assertTrue(board.split)
        assertFalse(board.oneHand)
        // Split must reach the switcher as well as the rebuilt input board.
        assertTrue(WallpaperViewModel.getSwitcher().split)
        assertTrue(menuClosed())
    }

    @Test
    fun tappingOneHandAgainKeepsTheMenuOpen() {
        SettingsPrefs.setOneHandMode(true)
        open()
        // One-hand is already the saved mode, so tapping it again closes nothing and creates no
        // input board.
        click(R.id.one_hand)
        assertFalse(menuClosed())
        assertNull(WallpaperViewModel.getBoard(BoardType.BOARD_INPUT))
    }

    @Test
    fun floatTurnsSplitAndOneHandOffAndNormalOnlyLeavesFloat() {
        SettingsPrefs.setOneHandMode(true)
        open()
        // Split is switched on after the holder is built, so float has both one-hand and split to
        // turn off.
        settings().setSplitMode(true)
        click(R.id.fl_float)
        assertTrue(FloatManager.getInstance().isFloatMode())
        assertFalse(SettingsPrefs.isOneHandMode() || settings().isSplitMode())

        // The menu boards are shown again before a new holder is built, so that float appears
        // selected.
        openMenu()
        open()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.float_selected)!!.visibility)
        // Leaving float for normal turns float off but keeps the menu boards open.
        click(R.id.normal)
        assertFalse(FloatManager.getInstance().isFloatMode())
        assertFalse(menuClosed())
        assertNotNull(WallpaperViewModel.getBoard(BoardType.BOARD_MENU))
    }
}
