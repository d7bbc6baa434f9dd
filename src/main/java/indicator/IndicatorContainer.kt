/*
 * Contract for a font container that exposes an indicator view and its card style, and takes
 * position updates as index and count.
 */
package indicator

import android.view.View
import app.ui.style.CardStyle
import app.ui.widget.IFontContainer

interface IndicatorContainer : IFontContainer {
    val indicatorView: View
    val indicatorConfig: CardStyle

    fun updateIndicator(index: Int, count: Int)
}
