/*
 * One shared instance holds a context that starts null, so its readers must handle null.
 */
package notification

import android.content.Context

/** Holds the context that notification counts are kept with. */
class NotificationCounter private constructor() {
    var context: Context? = null

    companion object {
        val instance = NotificationCounter()
    }
}
