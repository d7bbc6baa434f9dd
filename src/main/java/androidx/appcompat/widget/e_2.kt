package androidx.appcompat.widget

import android.content.res.Resources

object e_2 {
    /** [dp] in pixels of this screen. */
    @JvmStatic
    fun a(dp: Float) = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
