/*
 * Opens a link through an ACTION_VIEW intent started from the given context.
 */
package util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object BrowserUtils {
    /** Opens [url] in the browser; without one, nothing happens. */
    fun openUrl(context: Context, url: String) {
        try {
            // Only ActivityNotFoundException is caught; other failures reach the caller.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
        }
    }
}
