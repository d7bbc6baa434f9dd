/*
 * Handles the apply button: records the action name, posts a one-shot apply event, then closes the
 * sheet.
 */
package app.dralaza

import android.view.View
import common.Event

class ApplyClickListener(private val detailFragment: DralaZaDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        val viewModel = detailFragment.viewModel
        viewModel.actionSource.setValue("apply_click")
        viewModel.applySource.setValue(Event(true))
        detailFragment.dismissAllowingStateLoss()
    }
}
