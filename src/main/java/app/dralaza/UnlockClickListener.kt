package app.dralaza

import android.view.View
import com.bralerix.ui.themes.detail.ThemeDetailFragment
import common.Event

class UnlockClickListener(private val detailFragment: ThemeDetailFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val viewModel = detailFragment.getViewModel()
        // Set the label first so click observers read this action.
        viewModel.actionSource.setValue("unlock_click")
        viewModel.unlockClickSource.setValue(Event(Unit))
    }
}
