/*
 * Download button handler: does nothing while work is in progress, otherwise starts the download
 * and writes click and purchase tracking into the activity intent.
 */
package zallerio.detail

import android.view.View

class DownloadClickListener(private val fragment: ZalleRioDetailFragment): (View) -> Unit {

    override fun invoke(view: View) {
        // 点击下载按钮
        if (fragment.zalleRioViewModel.isInProgress()) {
            return
        }
        fragment.detailViewModel.startDownload()
        fragment.detailViewModel.launchNormalAction(fragment.activity?.intent, false, "")
        fragment.detailViewModel.launchPurchaseAction(fragment.activity?.intent, false, "")
    }

}
