/*
 * Converts dp to pixels with rounding: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
 */
package util

import appstartup.AppContextHolder

object DpUtils {
    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * AppContextHolder.getInstance().context.resources.displayMetrics.density + 0.5f).toInt()
}
