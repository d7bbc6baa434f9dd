/*
 * Calls onEvent only for content not yet handled, so a redelivered event is skipped.
 */
package common

import androidx.lifecycle.Observer

/** Hands each event's content to [onEvent] once. */
class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let(onEvent)
    }
}
