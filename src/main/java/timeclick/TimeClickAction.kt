/*
 * A view-click function that passes its fixed item to the callback; a null callback makes it do
 * nothing.
 */
package timeclick

import android.view.View

class TimeClickAction<T>(private val callback: ((T) -> Unit)?, private val item: T) : (View) -> Unit {
    override fun invoke(view: View) {
        callback?.invoke(item)
    }
}
