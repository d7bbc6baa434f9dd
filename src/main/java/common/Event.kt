/*
 * The first read marks the content handled, so later reads get null; peekContent ignores that
 * flag.
 */
package common

/** A value posted once through LiveData: getContentIfNotHandled hands it out the first time only. */
class Event<out T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }

    fun peekContent(): T = content
}
