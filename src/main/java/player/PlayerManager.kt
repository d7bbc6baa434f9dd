/*
 * One shared flag: checked starts false, and reset sets it false again.
 */
package player

object PlayerManager {
    /** Whether the applied theme has been checked since the last theme change. */
    object ThemeApplyChecker {
        var checked = false

        fun reset() {
            checked = false
        }
    }
}
