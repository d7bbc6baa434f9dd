/*
 * Applies a picked font color to the previewed custom theme through the fragment's view model. It
 * then reapplies the key border style with the current button info and flags the background as
 * changed.
 */
package theme.diy.callback

import androidx.annotation.ColorInt
import com.quaberia.diy.theme.preview.layout.DiyFontColorLayout

class FontColorListener(private val fragment: DiyPreviewFragment): DiyFontColorLayout.Listener {
    override fun onColorChanged(@ColorInt color: Int) {
        // The text color is set first, so the reassignments and the border restyle below all run
        // after it.
        fragment.viewModel.setTextColor(color)
        val viewModel = fragment.viewModel
        val customTheme = viewModel.customTheme
        // Reassign the current values, then reapply the key border style
        customTheme.keyBorderOpacity = customTheme.keyBorderOpacity
        customTheme.dividerColor = customTheme.dividerColor
        customTheme.setKeyBorderStyle(customTheme.keyBorderStyle, viewModel.customTheme.buttonInfo)
        // Sets bgChanged for whatever observes it in the view model.
        viewModel.bgChanged.value = true
    }
}
