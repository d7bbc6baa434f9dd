/*
 * Shows a short toast of a string resource id, using the context kept by AppContextHolder.
 */
package toast

import android.widget.Toast
import appstartup.AppContextHolder

object ToastUtils {
    @JvmStatic fun show(text: Int) = Toast.makeText(AppContextHolder.getInstance().context, text, Toast.LENGTH_SHORT).show()
}
