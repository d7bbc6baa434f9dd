/*
 * Lets callers launch without a try block. Only ActivityNotFoundException is caught; any other
 * failure still propagates.
 */
package result

import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher

/** Launches the intent, logging instead of crashing when no activity can take it. */
fun ActivityResultLauncher<Intent>.launchSafely(intent: Intent) {
    try {
        launch(intent)
    } catch (e: ActivityNotFoundException) {
        Log.w("ActivityResult", "no activity for $intent", e)
    }
}
