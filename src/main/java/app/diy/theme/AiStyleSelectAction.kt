package app.diy.theme

import app.torrazo.track.TrackManager
import com.quaberia.diy.theme.ai.AiChooseStyleActivity
import com.quaberia.diy.theme.ai.data.DiyBgAiItem
import com.bralerix.data.ai.data.AiPicToPicFeatureItem
import tracking.TrackSpecs
import tracking.TrackUtils

class AiStyleSelectAction(private val activity: AiChooseStyleActivity) : (AiPicToPicFeatureItem) -> Unit {
    override fun invoke(item: AiPicToPicFeatureItem) {
        val cbr = activity.viewModel.result.value
        // The selection is replaced only when there is no result yet or its status is 0. Otherwise
        // the current result is kept, but the click is still tracked and the dialog shown.
        if (cbr == null || cbr.status == 0) {
            val viewModel = activity.viewModel
            viewModel.mutableResult.value = DiyBgAiItem(item, viewModel.selectedImage)
        }
        val featureDesc = item.featureDesc
        val spec = TrackManager.createTrackSpec()
        // The status comes from the result read before any replacement.
        spec.putExtra("status", TrackManager.statusOf(cbr))
        spec.putExtra("name", featureDesc)
        TrackUtils.reportEvent(1, "ai_style_choose", "click", TrackSpecs.buildParams(spec))
        activity.showUnlockDialog()
    }
}
