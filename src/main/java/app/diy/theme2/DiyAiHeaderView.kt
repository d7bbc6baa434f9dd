/*
 * Inflates its header layout into itself when constructed and exposes that binding; isReady
 * reports whether the view is currently attached to a window.
 */
package app.diy.theme2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import databinding.DiyAiHeaderBinding

/** The AI header over a DIY resource page: the picture being generated, its progress and result. */
class DiyAiHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = DiyAiHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    val isReady get() = isAttachedToWindow
}
