/*
 * Builds the TrackSpec of a theme pack part and reports the clicks on the pack detail page. Each
 * IntoIntent method first copies the intent's page_name into the spec. The click methods then
 * report an rs_detail_page event named for the click. intoIntent, sourceIntoIntent and
 * purchaseActionIntoIntent only copy.
 */
package track

import android.content.Intent
import com.bralerix.data.model.pack.RalveTraItem
import com.bralerix.plugin.track.TrackSpec
import tracking.ResourceType

/** Tracking of a theme pack's page: the spec of a pack part and the events reported with the page that opened it. */
object PackTrackSpec {
    /**
     * Every pack spec has type supertheme and names its part in the subtype extra. A pack without
     * a title or key gets empty strings.
     */
    fun create(type: ResourceType, pack: RalveTraItem) = TrackSpec().apply {
        this.type = "supertheme"
        putExtra("subtype", type.value)
        title = pack.title.orEmpty()
        key = pack.key.orEmpty()
    }

    fun intoIntent(data: Intent, spec: TrackSpec) = TrackUtils.putIntentExtras(spec, data)

    fun sourceIntoIntent(data: Intent, spec: TrackSpec) = TrackUtils.putIntentExtras(spec, data)

    fun bizActionIntoIntent(data: Intent, spec: TrackSpec) = report("apply_click", data, spec)

    fun rewardActionIntoIntent(data: Intent, spec: TrackSpec) = report("reward_apply_click", data, spec)

    fun clickIntoIntent(data: Intent, spec: TrackSpec) = report("download_click", data, spec)

    fun rewardClickIntoIntent(data: Intent, spec: TrackSpec) = report("reward_download_click", data, spec)

    fun purchaseActionIntoIntent(data: Intent, spec: TrackSpec) = TrackUtils.putIntentExtras(spec, data)

    fun purchaseClickIntoIntent(data: Intent, spec: TrackSpec) = report("free_download_click", data, spec)

    fun rewardPurchaseClickIntoIntent(data: Intent, spec: TrackSpec) = report("reward_free_download_click", data, spec)

    private fun report(action: String, data: Intent, spec: TrackSpec) {
        TrackUtils.putIntentExtras(spec, data)
        EventTracker.track("rs_detail_page", action, spec)
    }
}
