/*
 * Asks the shown input board to read its split layout again; when no input board is shown, nothing
 * happens.
 */
package layout

import board.BoardType
import inputboard.InputBoard
import keyboard.WallpaperViewModel

/** Reloads the shown input board's key layout from the settings. */
object LayoutReloader {
    @JvmStatic fun reload() {
        (WallpaperViewModel.getBoard(BoardType.BOARD_INPUT) as InputBoard?)?.loadLayout()
    }
}
