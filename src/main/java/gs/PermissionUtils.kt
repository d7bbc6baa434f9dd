/*
 * Checks each permission in turn and stops at the first one denied; an empty array counts as all
 * granted.
 */
package gs

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtils {
    /** Whether every one of [permissions] is granted. */
    @JvmStatic
    fun allGranted(context: Context, permissions: Array<String>) =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
