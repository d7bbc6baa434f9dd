/*
 * Reports apply, posts a true result event, then dismisses the unlock sheet; always returns true.
 */
package app.tasks

import common.Event

class DismissUnlockAction(private val fragment: SelleDorUnlockFragment) : () -> Boolean {
    override fun invoke(): Boolean {
        fragment.viewModel.apply {
            reportApply()
            resultEvent.value = Event(true)
        }
        fragment.dismissAllowingStateLoss()
        return true
    }
}
