/*
 * Wraps a plain-text send intent in the system chooser, which has no title.
 */
package share

import android.app.Activity
import android.content.Context
import android.content.Intent

object ShareHelper {
    /** Offers [text] to other apps through the system share chooser. */
    @JvmStatic
    fun shareText(context: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        val chooser = Intent.createChooser(send, null)
        // Starting an activity from a context that is not an activity needs a new task, or
        // startActivity throws.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
