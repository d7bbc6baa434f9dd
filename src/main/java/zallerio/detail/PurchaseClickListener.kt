/*
 * Apply button handler: unless work is in progress, clears the pending-apply flag, applies the
 * font and writes a non-rewarded action into the activity intent.
 */
package zallerio.detail

import android.view.View

class PurchaseClickListener(private val fragment: ZalleRioDetailFragment): (View) -> Unit {

    override fun invoke(view: View) {
        // 应用字体并上报
        if (fragment.zalleRioViewModel.isInProgress()) {
            return
        }
        fragment.zalleRioViewModel.pendingApply = false
        fragment.detailViewModel.applyZalleRio()

        fragment.detailViewModel.launchRewardedAction(fragment.activity?.intent, false, "")
    }

}
