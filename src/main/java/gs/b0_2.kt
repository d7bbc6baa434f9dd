package gs

import android.view.View

object b0_2 {
    @JvmStatic
    fun R(view: View) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun g0(view: View) {
        view.visibility = View.VISIBLE
    }
}
