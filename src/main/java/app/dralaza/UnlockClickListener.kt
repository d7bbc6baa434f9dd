/*
 * Handles the unlock button: records the action name and posts an unlock click event, leaving the
 * sheet open.
 */
package app.dralaza

import android.view.View
import common.Event

class UnlockClickListener(private val detailFragment: DralaZaDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        val viewModel = detailFragment.viewModel
        viewModel.actionSource.setValue("unlock_click")
        viewModel.unlockClickSource.setValue(Event(Unit))
    }
}
