package util

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import appstartup.AppContextHolder

object DpUtils {
    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * AppContextHolder.getInstance().context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun launch(launcher: ActivityResultLauncher<Intent>, intent: Intent) = launcher.launch(intent)
}
