/*
 * Converts dp to pixels and adds 0.5 to round: 3dp at density 1.5 gives 5.
 */
package dimen

import android.content.Context

object DimenUtils {
    fun dpToPx(context: Context, dp: Float) = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
