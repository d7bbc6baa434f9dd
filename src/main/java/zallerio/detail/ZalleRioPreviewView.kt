/*
 * A text view that renders a font's preview text once and then shows a prefix of it for each
 * progress value. Passing null to setZalleRio clears the text, and any progress then shows
 * nothing.
 */
package zallerio.detail

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.fonts.CoolFontRenderer

/** The pack's cool font: its sample text written in the font, shown up to the given progress in percent. */
class ZalleRioPreviewView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /**
     * Holds the last rendered text, so a progress change can cut it without rendering again.
     */
    private var rendered: CharSequence = ""

    fun setZalleRio(font: ZalleRioResouce?) {
        rendered = font?.let { CoolFontRenderer.getInstance().render(it.mPreview, it) } ?: ""
        text = rendered
    }

    fun setProgressChange(progress: Int?) {
        // Null progress shows the whole text. Other values are clamped to 0..100 and the division
        // floors, so 23 characters at 50 gives 11.
        val end = rendered.length * (progress ?: 100).coerceIn(0, 100) / 100
        text = rendered.subSequence(0, end)
    }
}
