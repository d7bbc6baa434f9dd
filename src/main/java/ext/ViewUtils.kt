package ext

import android.view.View

object ViewUtils {
    @JvmStatic
    fun gone(view: View) {
        view.visibility = View.GONE
    }
}
