/*
 * Joins the package name, its versionName and the build's release and model, for example "pkg/1.0
 * (Android 13; Model)".
 */
package common

import android.content.Context
import android.os.Build

/** The app's User-Agent: package/version (Android release; model). */
object UserAgentUtils {
    @JvmStatic fun getUserAgent(context: Context): String {
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        return "${context.packageName}/$version (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
    }
}
