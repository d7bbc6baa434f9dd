/*
 * Drops a callback while its fragment is not added, so late callbacks never run against a detached
 * fragment.
 */
package actions

import androidx.fragment.app.Fragment

object FragmentActions {
    /** Runs [action] only while [fragment] is added to its activity. */
    fun perform(fragment: Fragment, action: () -> Unit) {
        if (fragment.isAdded) action()
    }
}
