/*
 * Sends a show event under the page's name, with the host fragment's simple class name as "host".
 */
package page

import androidx.fragment.app.Fragment
import hk.EventTracker

/** Reports that a page was shown; [fragment] is the page's host. */
object PageReporter {
    fun report(fragment: Fragment, pageName: String) {
        EventTracker.track(1, pageName, "show", mapOf("host" to fragment.javaClass.simpleName))
    }
}
