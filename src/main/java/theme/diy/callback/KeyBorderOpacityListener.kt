/*
 * Stores a new key border opacity on the custom theme and marks the theme unsaved. It then
 * reapplies the current key border style.
 */
package theme.diy.callback

import com.quaberia.diy.theme.preview.layout.DiyButtonAlphaLayout

class KeyBorderOpacityListener(
    private val fragment: DiyPreviewFragment
): DiyButtonAlphaLayout.Listener {
    override fun onAlphaChanged(keyBorderOpacity: Int) {
        val viewModel = fragment.viewModel
        val customTheme = viewModel.customTheme
        customTheme.isSaved = false
        customTheme.keyBorderOpacity = keyBorderOpacity
        // The restyle runs after the new opacity is stored.
        customTheme.setKeyBorderStyle(
            customTheme.keyBorderStyle,
            viewModel.customTheme.buttonInfo
        )
        // Unlike TextAlphaListener, this sets bgLoaded instead of loading and does not touch
        // hasChanges.
        viewModel.bgLoaded.value = true
    }
}
