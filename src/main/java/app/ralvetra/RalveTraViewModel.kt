/*
 * Loads a theme pack from the server and drives applying it as a whole. initialize fills
 * ralveTraItem, packData and unlockStates, the list of parts the pack has. applyRalveTra sets
 * pendingApply and lockState, and startDownload fetches the keyboard theme before applyAll applies
 * each part. apply records parts in appliedParts, and once every part in unlockStates is there,
 * finishApply clears the lock and posts packApplied. unlockInfo keeps the first part reported
 * unlocked while no apply runs.
 */
package app.ralvetra

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralerix.data.model.pack.RalveTraItem
import com.bralerix.data.model.pack.toZalleRioResource
import com.bralerix.plugin.manager.App
import com.bralerix.zallerio.fonts.CoolFontRenderer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import common.Event
import network.ServerSettings
import okhttp3.Request
import tracking.ResourceType

/** A theme pack's page: the pack from the server, its parts' unlock, and applying the whole pack. */
class RalveTraViewModel(application: Application) : AndroidViewModel(application) {
    class UnlockType(val type: String)

    var packKey: String? = null
    var ralveTraItem: RalveTraItem? = null
    val packData = MutableLiveData<RalveTraItem?>()
    var selectedType = ResourceType.KEYBOARD.value
    var skipTabChange = false

    /** The pack is being applied as a whole: parts download and apply without the try-out page. */
    var pendingApply = false
    val unlockStates = mutableListOf<UnlockType>()
    val lockState = MutableLiveData<Boolean>()
    val downloadProgress = MutableLiveData<Int>()
    val previewProgress = MutableLiveData<Int>()
    val adEvent = MutableLiveData<Event<Boolean>>()

    /** The part whose unlock has started. */
    val unlockEvent = MutableLiveData<ResourceType>()
    val wallpaperRequest = MutableLiveData<Event<Unit>>()
    val packApplied = MutableLiveData<Event<Unit>>()
    private var unlockInfo: String? = null
    private val appliedParts = mutableSetOf<ResourceType>()
    private var downloadJob: Job? = null

    fun initialize(context: Context) {
        // A null packKey goes into the url as the text null.
        val url = ServerSettings.baseUrl + "pack/" + packKey
        viewModelScope.launch {
            // Any network, HTTP or parse failure gives a null item, which still clears
            // unlockStates and posts null to packData.
            val item = withContext(Dispatchers.IO) {
                runCatching {
                    PackThemeDownloader.client.newCall(Request.Builder().url(url).build()).execute().use {
                        if (it.isSuccessful) App.gson.fromJson(it.body!!.string(), RalveTraItem::class.java) else null
                    }
                }.getOrNull()
            }
            ralveTraItem = item
            // Parts are rebuilt on each load: keyboard if present, wallpaper only for a non-empty
            // list, font if there is font content; e.g. keyboard and font without wallpapers gives
            // [keyboard, cool font].
            unlockStates.clear()
            if (item?.keyboard != null) unlockStates += UnlockType(ResourceType.KEYBOARD.value)
            if (!item?.wallpapers.isNullOrEmpty()) unlockStates += UnlockType(ResourceType.WALLPAPER.value)
            if (item?.fontContent != null) unlockStates += UnlockType(ResourceType.COOL_FONT.value)
            packData.value = item
        }
    }

    /** The first part found unlocked, until the pack is applied. */
    fun ralveTraUnlockInfo() = unlockInfo

    fun onResourceUnlocked(type: String) {
        // Only the first report is kept, and none while an apply runs; later ones are ignored
        // until finishApply clears it.
        if (unlockInfo == null && lockState.value != true) unlockInfo = type
    }

    fun needsDownload() = pendingApply

    fun isInProgress() = lockState.value == true

    /** Downloads the pack's keyboard theme unless it is there; while the pack is applied, then applies every part. */
    fun startDownload() {
        // A call while a download job is active does nothing, so repeated taps share one job.
        if (downloadJob?.isActive == true) return
        val url = ralveTraItem?.keyboard?.downloadUrl
        downloadJob = viewModelScope.launch {
            // ok is true with no download when the pack has no keyboard url or the file already
            // exists, e.g. a second apply of the same pack goes straight to applyAll.
            val ok = url == null || PackThemeDownloader.file(getApplication(), url).exists() ||
                PackThemeDownloader.download(getApplication(), url) { downloadProgress.postValue(it) }
            // Outside a pack apply the result is only the downloaded file; a failed download ends
            // the apply through finishApply.
            if (pendingApply) if (ok) applyAll() else finishApply()
        }
    }

    fun applyRalveTra() {
        pendingApply = true
        // lockState is set before the download starts, so onResourceUnlocked ignores unlocks
        // during the apply, and downloadProgress restarts at 0.
        lockState.value = true
        downloadProgress.value = 0
        startDownload()
    }

    /**
     * Parts are marked in a fixed order and COOL_FONT and WALLPAPER are marked even when the pack
     * lacks them; e.g. unlockStates [keyboard, wallpaper] completes on the WALLPAPER mark.
     * WALLPAPER is marked right after the request is posted, leaving the wallpaper itself to
     * wallpaperRequest's observer.
     */
    private fun applyAll() {
        val item = ralveTraItem ?: return
        if (item.keyboard != null) apply(ResourceType.KEYBOARD)
        // The font itself is applied through the renderer here; apply(COOL_FONT) only records it.
        item.fontContent?.let { CoolFontRenderer.getInstance().applyFont(getApplication(), it.toZalleRioResource()) }
        apply(ResourceType.COOL_FONT)
        if (!item.wallpapers.isNullOrEmpty()) wallpaperRequest.value = Event(Unit)
        apply(ResourceType.WALLPAPER)
    }

    /** Marks [type] applied; the keyboard theme becomes the keyboard's. When every part is, the pack is applied. */
    fun apply(type: ResourceType) {
        val item = ralveTraItem ?: return
        if (type == ResourceType.KEYBOARD) {
            // Only the keyboard part writes anything: the pack's keyboard key as current_theme in
            // the theme preferences, saved asynchronously by apply().
            getApplication<Application>().getSharedPreferences("theme", Context.MODE_PRIVATE).edit()
                .putString("current_theme", item.keyboard?.key).apply()
        }
        appliedParts += type
        // Parts match against unlockStates by their string value; with an empty unlockStates the
        // check holds at once.
        if (pendingApply && unlockStates.all { part -> appliedParts.any { it.value == part.type } }) finishApply()
    }

    private fun finishApply() {
        // appliedParts is kept across applies, so unlockInfo is cleared once any part has been
        // applied in this view model.
        if (appliedParts.isNotEmpty()) unlockInfo = null
        pendingApply = false
        lockState.value = false
        packApplied.value = Event(Unit)
    }
}
