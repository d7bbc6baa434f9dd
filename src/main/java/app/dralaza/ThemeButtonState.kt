/*
 * The six states the view model chooses between for the theme detail action button.
 */
package app.dralaza

enum class ThemeButtonState {
    APPLIED, APPLY, DOWNLOAD, DOWNLOADING, REWARD_UNLOCK, FREE
}
