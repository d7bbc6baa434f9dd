/*
 * Keeps one entry per board type, in the order the boards were shown, and a single switcher whose
 * split flag update refreshes from the settings.
 */
package keyboard

import appstartup.AppContextHolder
import board.BoardType
import inputboard.InputBoard
import service.ServiceKey
import service.ServiceRegistry
import settings.SettingsPrefs

/** The keyboard's shown boards, by type, and the board switcher. */
object WallpaperViewModel {
    private val boards = LinkedHashMap<BoardType, Any>()
    private val switcher = Switcher()

    /** The split layout needs a wide screen: landscape, or 600dp and wider. */
    @JvmStatic fun isSplitAvailable(): Boolean {
        val config = AppContextHolder.getInstance().context.resources.configuration
        // A 360x640dp portrait phone gives false; turned to 640x360 it gives true, and so does a
        // 600dp-wide tablet in portrait.
        return config.screenWidthDp >= 600 || config.screenWidthDp > config.screenHeightDp
    }

    @JvmStatic fun showBoard(type: BoardType, data: Any?) {
        // A type already shown keeps its entry and the new data is dropped. With no data, the
        // input board gets a new InputBoard and every other type stores the type itself.
        boards.getOrPut(type) { data ?: if (type == BoardType.BOARD_INPUT) InputBoard() else type }
    }

    @JvmStatic fun closeBoard(type: BoardType) {
        boards.remove(type)
    }

    @JvmStatic fun getBoard(type: BoardType): Any? = boards[type]

    @JvmStatic fun getSwitcher() = switcher

    /** The switcher bar: its split toggle follows the settings. */
    class Switcher {
        var split = false
            private set

        fun update() {
            split = (ServiceRegistry.get(ServiceKey.SERVICE_SETTING) as SettingsPrefs).isSplitMode()
        }
    }
}
