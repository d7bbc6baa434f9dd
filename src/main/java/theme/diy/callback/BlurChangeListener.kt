/*
 * Forwards each blur change from the blur layout to the fragment's view model.
 */
package theme.diy.callback

import com.quaberia.diy.theme.preview.layout.DiyBgBlurLayout.BlurListener

class BlurChangeListener(val fragment: DiyPreviewFragment) : BlurListener {
    override fun onBlurChanged(blur: Float) {
        fragment.viewModel.applyBlur(blur)
    }
}
