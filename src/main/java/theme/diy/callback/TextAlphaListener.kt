package theme.diy.callback

import com.quaberia.diy.theme.preview.layout.DiyButtonAlphaLayout

class TextAlphaListener(
    private val fragment: DiyPreviewFragment
) : DiyButtonAlphaLayout.Listener {
    /**
     * Only marks the theme unsaved and changed (leaving the editor then asks to save), stores the alpha and raises
     * loading; the key border style is not reapplied here.
     */
    override fun onAlphaChanged(textAlpha: Int) {
        val viewModel = fragment.viewModel
        viewModel.customTheme.isSaved = false
        viewModel.hasChanges = true
        viewModel.customTheme.textAlpha = textAlpha
        viewModel.loading.value = true
    }
}
