/*
 * Handles a tap on an AI style item by setting a new result only when there is no result yet or
 * its status is 0. It then reports the click with the item's feature description and opens the
 * unlock dialog.
 */
package app.diy.theme

import app.torrazo.track.TrackManager
import com.quaberia.diy.theme.ai.AiChooseStyleActivity
import com.quaberia.diy.theme.ai.data.DiyBgAiItem
import com.bralerix.data.ai.data.AiPicToPicFeatureItem
import track.EventTracker
import track.TrackUtils

class AiStyleSelectAction(private val activity: AiChooseStyleActivity) : (AiPicToPicFeatureItem) -> Unit {
    override fun invoke(item: AiPicToPicFeatureItem) {
        val current = activity.viewModel.result.value
        if (current == null || current.status == 0) {
            val viewModel = activity.viewModel
            viewModel.resultLive.value = DiyBgAiItem(item, viewModel.uriString)
        }
        val featureDesc = item.featureDesc
        val spec = TrackManager.createSpec()
        // The status comes from the result read before the update above, so it reflects the state
        // at the moment of the tap.
        spec.putExtra("status", TrackManager.statusOf(current))
        spec.putExtra("name", featureDesc)
        EventTracker.report(1, "ai_style_choose", "click", TrackUtils.buildParams(spec))
        AiChooseStyleActivity.showUnlockDialog(activity)
    }
}
