/*
 * Lets a plain function act as a LiveData Observer, carrying an id alongside it.
 */
package rg

import androidx.lifecycle.Observer

/** An Observer that hands each value to [onChanged]; [id] tells the wrapped lambdas apart. */
class ObserverWrapper<T>(private val onChanged: (T) -> Unit, val id: Int) : Observer<T> {
    override fun onChanged(value: T) = onChanged.invoke(value)
}
