/*
 * Keeps detail-screen state for one font resource and its pack item as LiveData: a status code,
 * download progress and a result event. attach works out the starting status, startDownload fakes
 * progress and then adds the font to the renderer, and applyZalleRio applies the font and fires
 * the event. The launch*Action methods build a tracking spec from the pack and write it into an
 * intent. Set resource and ralveTra first, because methods that need them return early while they
 * are null.
 */
package zallerio.detail

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import track.PackTrackSpec
import com.zalrara.kikaguide.moduleBussiness.Lock
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.data.model.pack.RalveTraItem
import com.bralerix.plugin.track.TrackSpec
import common.Event
import com.bralerix.zallerio.fonts.CoolFontRenderer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.SubscribeConfigManager
import tracking.ResourceType
import track.TrackUtils

class ZalleRioDetailViewModel(application: Application): AndroidViewModel(application) {

    var ralveTra: RalveTraItem? = null
    var resource: ZalleRioResouce? = null
    var rewarded = false

    /**
     * Status code: 4 while downloading, 7 once added, 2 after unlock, otherwise the value from
     * getZalleRioStatus.
     */
    private val _downloadState = MutableLiveData<Int>()
    val downloadState: MutableLiveData<Int> = _downloadState

    private val _progress = MutableLiveData(0)
    val progress: LiveData<Int> = _progress

    private val _resultEvent = MutableLiveData<Event<Unit>>()
    val resultEvent: LiveData<Event<Unit>> = _resultEvent

    val packType = ResourceType.COOL_FONT

    // 点击类型
    var clickType = ""

    // 展示类型
    var showType = "manual"

    /**
     * Reads the clickType and showType fields, so callers must set clickType before calling it.
     */
    fun putTrackExtras(spec: TrackSpec) {
        spec.putExtra("click_type", clickType)
        spec.putExtra("show_type", showType)
    }

    fun applyZalleRio() {
        val res = resource ?: return
        CoolFontRenderer.getInstance().applyFont(getApplication<Application>(), res)
        _resultEvent.value = Event(Unit)
    }

    fun startDownload() {
        val res = resource ?: return
        _downloadState.value = 4
        // Runs in viewModelScope, so if the view model is cleared partway through, the status
        // never reaches 7 and the font is not added.
        viewModelScope.launch {
            // 进度在上一次的基础上随机递增
            var current = 0
            for (i in 0..2) {
                delay(400)
                // Each step adds 0 to 33 inclusive, so progress stays at or below 99 before the
                // jump to 100; for example 0→12→40→58→100.
                current = (current..current + 33).random()
                _progress.value = current
            }
            _progress.value = 100
            res.isAdded = true
            CoolFontRenderer.getInstance().addFont(res)
            _downloadState.value = 7
        }
    }

    fun attach() {
        viewModelScope.launch {
            val res = resource ?: return@launch
            // The status is worked out on the IO dispatcher, then set on the scope's main
            // dispatcher, as LiveData.value requires.
            val status = withContext(Dispatchers.IO) {
                getZalleRioStatus(res)
            }
            _downloadState.value = status
        }
    }

    private fun getZalleRioStatus(resource: ZalleRioResouce): Int {
        return when {
            // First match wins: a resource matching the current font's preview gives 9 even if it
            // is added.
            resource.mPreview == CoolFontRenderer.getInstance().getCurrentFont()?.mPreview
                -> 9
            resource.isAdded
                -> 6
            CoolFontRenderer.getInstance().isFontAdded(resource)
            -> {
                // Marks the resource, so later checks stop at the isAdded branch and return 6.
                resource.isAdded = true
                7
            }
            // Gives 3 when subscribed or when the pack's lock type is 0, otherwise 1.
            SubscribeConfigManager.isSubscribed()
                    || ralveTra?.lock?.type == 0
            -> 3
            else
                -> 1
        }
    }

    fun launchRewardedAction(data: Intent?, rewarded: Boolean, clickType: String) {
        val pack = ralveTra ?: return
        data ?: return
        // Set before putTrackExtras reads it; rewarded is stored only after the intent is written.
        this.clickType = clickType
        val spec = PackTrackSpec.create(packType, pack)
        // A pack without a lock is tracked as Lock.VIDEO.
        val lock = pack.lock ?: Lock.VIDEO
        TrackUtils.putLock(spec, lock)
        PackTrackSpec.intoIntent(data, spec)
        if (rewarded) {
            putTrackExtras(spec)
            PackTrackSpec.rewardActionIntoIntent(data, spec)
        } else {
            PackTrackSpec.bizActionIntoIntent(data, spec)
        }
        this.rewarded = rewarded
    }

    fun launchNormalAction(data: Intent?, rewarded: Boolean, clickType: String) {
        val pack = ralveTra ?: return
        data ?: return
        this.rewarded = rewarded
        this.clickType = clickType
        val spec = PackTrackSpec.create(packType, pack)
        PackTrackSpec.sourceIntoIntent(data, spec)
        if (rewarded) {
            putTrackExtras(spec)
            PackTrackSpec.rewardClickIntoIntent(data, spec)
        } else {
            PackTrackSpec.clickIntoIntent(data, spec)
        }
    }

    fun launchPurchaseAction(data: Intent?, rewarded: Boolean, clickType: String) {
        val pack = ralveTra ?: return
        val lock = pack.lock ?: Lock.VIDEO
        data ?: return
        // Only lock type 0 writes purchase tracking; other types return before rewarded and
        // clickType change.
        if (lock.type != 0) {
            return
        }
        this.rewarded = rewarded
        this.clickType = clickType
        val spec = PackTrackSpec.create(packType, pack)
        TrackUtils.putLock(spec, lock)
        PackTrackSpec.purchaseActionIntoIntent(data, spec)
        if (rewarded) {
            putTrackExtras(spec)
            PackTrackSpec.rewardPurchaseClickIntoIntent(data, spec)
        } else {
            PackTrackSpec.purchaseClickIntoIntent(data, spec)
        }
    }

    fun unlock() {
        _downloadState.value = 2
    }

    fun isDownloadSuccess(): Boolean {
        // True only after unlock sets 2; a finished startDownload leaves 7.
        return downloadState.value == 2
    }

}
