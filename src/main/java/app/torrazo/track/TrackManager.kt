package app.torrazo.track

import com.bralerix.plugin.track.TrackSpec
import com.quaberia.diy.theme.ai.data.DiyBgAiItem
import track.EventTracker
import track.TrackUtils

/** Events of the DIY theme editor and its AI background pages. */
object TrackManager {
    const val PAGE_NAME = "ai_unlock_page"

    fun createSpec() = TrackSpec()

    /** The status of an AI item as reported: "none" without one. */
    fun statusOf(item: DiyBgAiItem?): String = item?.status?.toString() ?: "none"

    fun reportShow(item: DiyBgAiItem?) = reportAi("show", item)

    fun reportUnlock(item: DiyBgAiItem?) = reportAi("unlock", item)

    fun reportClose(item: DiyBgAiItem?) = reportAi("close", item)

    fun trackWaiting(item: DiyBgAiItem, seconds: Int) = reportAi("waiting", item, seconds)

    fun trackFailed(item: DiyBgAiItem, seconds: Int) = reportAi("failed", item, seconds)

    private fun reportAi(action: String, item: DiyBgAiItem?, seconds: Int? = null) {
        val spec = createSpec()
        spec.putExtra("status", statusOf(item))
        spec.putExtra("name", item?.item?.featureDesc.orEmpty())
        seconds?.let { spec.putExtra("time", it.toString()) }
        EventTracker.report(1, PAGE_NAME, action, TrackUtils.buildParams(spec))
    }
}
