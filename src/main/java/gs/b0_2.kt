package gs

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat

object b0_2 {
    /** Whether every one of [permissions] is granted. */
    @JvmStatic
    fun S(context: Context, permissions: Array<String>) =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    @JvmStatic
    fun R(view: View) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun g0(view: View) {
        view.visibility = View.VISIBLE
    }
}
