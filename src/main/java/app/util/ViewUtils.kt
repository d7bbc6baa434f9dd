/*
 * Converts dp to whole pixels by the system display density.
 */
package app.util

import android.content.res.Resources

object ViewUtils {
    /**
     * Adding 0.5f rounds: 10dp at density 2.75 is 27.5, giving 28.
     */
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
