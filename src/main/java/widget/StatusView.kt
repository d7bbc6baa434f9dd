/*
 * A centred spinner and a centred error text stacked in one FrameLayout, with both hidden at
 * first. Callers switch them with the two setters, and a tap on the error hides it and then runs
 * the retry listener.
 */
package widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ikeyboard.theme.pink.love.R

/** A page's loading spinner and its error text; a tap on the error retries. */
class StatusView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val loading = ProgressBar(context)
    private val error = TextView(context).apply { setText(R.string.pack_load_failed_retry) }

    init {
        addView(loading, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(error, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Nothing shows until a caller asks for it.
        loading.visibility = GONE
        error.visibility = GONE
    }

    fun setLoadingVisible(visible: Boolean) {
        loading.visibility = if (visible) VISIBLE else GONE
        // Showing the spinner hides the error, but hiding the spinner leaves the error as it was.
        // Showing the error does not hide the spinner, so callers turn the spinner off first.
        if (visible) error.visibility = GONE
    }

    fun setErrorVisible(visible: Boolean) {
        error.visibility = if (visible) VISIBLE else GONE
    }

    fun setRetryListener(listener: (View) -> Unit) {
        // The error hides itself before the listener runs, so a retry that fails again must call
        // setErrorVisible(true) anew. Setting a listener again replaces the previous one.
        error.setOnClickListener { error.visibility = GONE; listener(it) }
    }
}
