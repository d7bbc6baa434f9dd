package app.torrazo.track

import com.bralerix.plugin.track.TrackSpec
import com.quaberia.diy.theme.ai.data.DiyBgAiItem
import track.EventTracker
import track.TrackUtils

/** Events of the DIY theme editor and its AI background pages: the parts the user picked and changed on this visit. */
object TrackManager {
    const val PAGE_NAME = "ai_unlock_page"
    const val TITLE_UNLOCK = "unlock"
    const val TITLE_COUPON = "coupon"
    const val TITLE_FIRST_UNLOCK = "first_unlock"
    const val TITLE_ONE_YUAN = "one_yuan"
    private val TAB_NAMES = listOf("background", "button", "font", "effect", "sound")

    class Record(var category: String, var title: String)

    var backgroundName = ""
    var buttonName = ""
    var effectName = ""
    var soundName = ""
    var pageName = ""
    var testGroup = ""
    var changeCount = 0
    @JvmField var unlockCount = 0
    val clickedItems = ArrayList<String>()
    val shownTabs = HashSet<String>()
    val changedItems = LinkedHashSet<String>()
    val records = HashMap<String, Record>()

    fun createSpec() = TrackSpec()

    /** The status of an AI item as reported: "none" without one. */
    fun statusOf(item: DiyBgAiItem?): String = item?.status?.toString() ?: "none"

    fun reportShow(item: DiyBgAiItem?) = reportAi("show", item)

    fun reportUnlock(item: DiyBgAiItem?) = reportAi("unlock", item)

    fun reportClose(item: DiyBgAiItem?) = reportAi("close", item)

    fun reportUnlockClick(item: DiyBgAiItem?) = reportAi("unlock_click", item)

    fun trackWaiting(item: DiyBgAiItem, seconds: Int) = reportAi("waiting", item, seconds)

    fun trackFailed(item: DiyBgAiItem, seconds: Int) = reportAi("failed", item, seconds)

    private fun reportAi(action: String, item: DiyBgAiItem?, seconds: Int? = null) {
        val spec = createSpec()
        spec.putExtra("status", statusOf(item))
        spec.putExtra("name", item?.item?.featureDesc.orEmpty())
        seconds?.let { spec.putExtra("time", it.toString()) }
        EventTracker.report(1, PAGE_NAME, action, TrackUtils.buildParams(spec))
    }

    fun fillTrackSpec(spec: TrackSpec) {
        spec.pageName = pageName
        spec.putExtra("background", records["background"]?.title ?: backgroundName)
        spec.putExtra("button", records["button"]?.title ?: buttonName)
        spec.putExtra("effect", records["effect"]?.title ?: effectName)
        spec.putExtra("sound", records["sound"]?.title ?: soundName)
        spec.putExtra("change_cnt", changeCount.toString())
        spec.putExtra("test_group", testGroup)
    }

    fun newTrackSpec() = TrackSpec().also(::fillTrackSpec)

    /** A pick in tab [tab] (0 background .. 4 sound) of [title] from group [category]. */
    fun trackItemClick(tab: Int, category: String?, title: String?) {
        val name = TAB_NAMES.getOrElse(tab) { TAB_NAMES[0] }
        records[name] = Record(category.orEmpty(), title.orEmpty())
        clickedItems.add(title.orEmpty())
        changedItems.add(name)
        changeCount++
        app.track.EventTracker.logEvent("diy_theme_page", "item_click", newTrackSpec().apply { putExtra("tab", name) })
    }

    fun trackUploadClick(source: String, name: String) = app.track.EventTracker.logEvent(
        "diy_theme_page", "upload_click", newTrackSpec().apply { putExtra("source", source); putExtra("name", name) }
    )

    /** Reports [track] with the unlocked resource types joined by commas. */
    fun trackUnlockedTypes(spec: TrackSpec, unlocked: Collection<String>, track: (TrackSpec) -> Unit) {
        spec.putExtra("unlock_types", unlocked.joinToString(","))
        track(spec)
    }
    fun reportApplyClick(source: String, key: String) = app.track.EventTracker.logEvent(
        "diy_theme_page", "apply_click", newTrackSpec().apply { putExtra("source", source); putExtra("key", key) }
    )

    fun onCommonClick(spec: TrackSpec, track: (TrackSpec) -> Unit) = track(spec)

    fun onExitDialogClick(spec: TrackSpec, changed: Collection<String>, track: (TrackSpec) -> Unit) {
        spec.putExtra("changed", changed.joinToString(","))
        track(spec)
    }
}
