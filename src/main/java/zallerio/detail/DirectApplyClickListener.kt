/*
 * Applies the fragment's resource type, then writes a non-rewarded normal click into the activity
 * intent.
 */
package zallerio.detail

import android.view.View

class DirectApplyClickListener(private val fragment: ZalleRioDetailFragment): (View) -> Unit {

    override fun invoke(view: View) {
        // 应用资源并上报点击
        fragment.zalleRioViewModel.apply(fragment.resType)
        fragment.detailViewModel.launchNormalAction(fragment.activity?.intent, false, "")
    }

}
