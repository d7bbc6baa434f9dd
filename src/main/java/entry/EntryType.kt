/*
 * Names the three ways into the home list: switch bar, tag jump and mine jump.
 */
package entry

/** How the home screen was entered, passed as the "extra_home_list_entry_type" extra. */
enum class EntryType {
    SWITCH_BAR,
    JUMP_TAG,
    JUMP_MINE
}
