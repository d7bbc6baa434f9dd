/*
 * Keys naming each keyboard board, used to close or fetch one.
 */
package board

enum class BoardType { BOARD_INPUT, BOARD_MENU, BOARD_LAYOUT, EXTRA_CLIPBOARD }
