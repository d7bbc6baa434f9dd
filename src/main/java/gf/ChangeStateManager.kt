/*
 * One shared LiveData flag; an observer that starts observing later still receives the last value
 * that was set.
 */
package gf

import androidx.lifecycle.MutableLiveData

/** Tells pages that the added or applied state of a resource changed (true), so their lists redraw. */
class ChangeStateManager private constructor() {
    val changed = MutableLiveData<Boolean>()

    companion object {
        private val instance = ChangeStateManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
