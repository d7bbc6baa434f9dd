/*
 * Holds the state for the download page and reports its analytics events. The activity observes
 * three live values, for progress, failure and completion, plus the button state.
 * updateDownloadState works out the button state from the theme stores, and trackDownloadPage
 * sends an event described by the current theme's fields.
 */
package renvatro

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dralaza.ThemeButtonState
import com.zalrara.kikaguide.moduleBussiness.theme.model.Theme
import com.bralerix.plugin.manager.App
import com.bralerix.plugin.track.TrackSpec
import download.DownloadTaskStore
import hk.StatsTracker
import hk.TrackUtils
import theme.PlayerManager
import store.ThemeLocalStore

class RenvaTroViewModel : ViewModel() {

    val progress
        get() = progressLiveData

    val failed
        get() = failedLiveData

    val completed
        get() = completedLiveData

    @JvmField
    var downloadSource : String = ""
    @JvmField
    var state: MutableLiveData<ThemeButtonState> = MutableLiveData()
    /**
     * This starts out as the same object as state, so observers of either see the same values
     * until one of them is reassigned.
     */
    @JvmField
    var observableState: MutableLiveData<ThemeButtonState> = state
    var themeId : String = ""
    var pageName : String = ""
    var theme: Theme? = null
    var themeKey: String? = null
    val progressLiveData = MutableLiveData<Int>()
    val failedLiveData = MutableLiveData<Boolean>()
    val completedLiveData = MutableLiveData<Boolean>()



    /**
     * The lock decides the unlock list and type, and a lock of type 1 also sets a cost count of 1.
     */
    fun buildTrackSpec(): TrackSpec {
        val spec = TrackSpec()
        val lock = theme?.lock
        spec.pageName = pageName
        spec.type = "keyboard"
        // A missing theme or name is reported as "0" rather than null.
        spec.title = theme?.name ?: "0"
        spec.key = theme?.key ?: "0"
        spec.setUnlockList(TrackUtils.getUnlockList(lock))
        spec.setUnlockType(TrackUtils.getUnlockType(lock))
        if (lock?.type == 1) {
            spec.setCostCnt(1)
        }
        spec.setTarget("0")
        return spec
    }

    fun trackDownloadPage(event: String) {
        val spec = buildTrackSpec()
        val ctx = App.getContext()
        val params = TrackUtils.createParams(ctx)
        TrackUtils.applySpec(params, spec)
        StatsTracker.report("rs_download_page", event, params)
    }



    /**
     * The checks run in priority order, so an applicable theme is always APPLY. A theme that is
     * not in the local store is marked DOWNLOADING. A theme that is stored is DOWNLOADING only
     * while a task exists for themeKey, and otherwise it is DOWNLOAD.
     */
    fun updateDownloadState() {
        if (PlayerManager.Holder.INSTANCE.canApply(themeId)) {
            state.setValue(ThemeButtonState.APPLY)
            return
        }
        if (ThemeLocalStore.getInstance().contains(themeId)) {
            if (DownloadTaskStore.Holder.INSTANCE.getTask(themeKey) != null) {
                state.setValue(ThemeButtonState.DOWNLOADING)
            } else {
                state.setValue(ThemeButtonState.DOWNLOAD)
            }
        } else {
            state.setValue(ThemeButtonState.DOWNLOADING)
        }
    }
}
