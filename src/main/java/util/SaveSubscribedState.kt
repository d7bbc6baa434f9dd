/*
 * A deferred action: invoking it stores the flag given at construction under is_subscribed.
 */
package util

import prefs.SPUtils

// Persists the subscription state.
class SaveSubscribedState(private val subscribed: Boolean) : () -> Unit {
    override fun invoke() {
        SPUtils.putBoolean("is_subscribed", subscribed)
    }
}
