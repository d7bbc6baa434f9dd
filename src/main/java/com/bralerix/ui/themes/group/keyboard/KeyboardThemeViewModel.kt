/*
 * Tracks the keyboard part of a theme pack. bindDetail stores the pack and its keyboard, and
 * updateStatus derives the part's status from the downloader, the downloaded file, the
 * subscription and the pack's lock. downloadStatus and downloadProgress are read-only views of
 * themeStatus and mutableProgress, and apply posts an ApplyRequest for observers.
 */
package com.bralerix.ui.themes.group.keyboard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ralvetra.PackThemeDownloader
import com.bralerix.data.model.pack.PackKeyboard
import com.bralerix.data.model.pack.RalveTraItem
import com.bralerix.plugin.track.TrackSpec
import com.zalrara.kikaguide.moduleBussiness.Lock
import me.SubscribeConfigManager
import tracking.ResourceType

/**
 * The keyboard part of a pack. Status: 1 locked, 2 unlocking, 3 unlocked (download), 4 downloading,
 * 5 download failed, 6 downloaded (apply).
 */
class KeyboardThemeViewModel(application: Application) : AndroidViewModel(application) {
    /** [state] 2 loaded, 3 the pack has no keyboard. */
    class DetailState(val state: Int, val date: PackKeyboard?)

    class ApplyRequest(val key: String?, val item: PackKeyboard?)

    val detailState = MutableLiveData<DetailState>()
    val themeStatus = MutableLiveData<Int>()
    /**
     * The same LiveData object as themeStatus, exposed as read-only.
     */
    val downloadStatus: LiveData<Int> = themeStatus
    val mutableProgress = MutableLiveData<Int>()
    val downloadProgress: LiveData<Int> = mutableProgress
    val applyResult = MutableLiveData<ApplyRequest>()
    var themeItem: RalveTraItem? = null
    val sourceKey = ResourceType.KEYBOARD
    var shouldUnlock = false
    val detail get() = detailState.value?.date

    fun url() = detail?.downloadUrl

    fun isDetailLoaded() = detailState.value?.state == 2

    fun isUnlockSuccess() = themeStatus.value == 2

    fun fillSpec(spec: TrackSpec) = spec.putExtra("unlock_type", "reward_video")

    fun bindDetail(pack: RalveTraItem) {
        themeItem = pack
        val keyboard = pack.keyboard
        detailState.value = DetailState(if (keyboard == null) 3 else 2, keyboard)
        // A pack without a keyboard leaves the previous status unchanged.
        keyboard?.let(::updateStatus)
    }

    fun updateStatus(item: PackKeyboard) {
        // The checks run in order: a running download gives 4 and a downloaded file gives 6.
        // Otherwise the result is 3 if the part was already past 2, the user is subscribed or the
        // pack has no lock, and 1 if none holds; a status never set counts as 1. For example, a
        // failed download (5) with no file and no running task becomes 3, so retryDownload brings
        // back the download button.
        themeStatus.value = when {
            PackThemeDownloader.isDownloading(item.downloadUrl) -> 4
            PackThemeDownloader.file(getApplication(), item.downloadUrl).exists() -> 6
            (themeStatus.value ?: 1) > 2 || SubscribeConfigManager.isSubscribed() || themeItem?.lock?.type == Lock.LOCK_NONE -> 3
            else -> 1
        }
    }

    fun retryDownload() {
        detail?.let(::updateStatus)
    }

    fun apply() {
        // With no keyboard loaded, both fields of the request are null.
        applyResult.value = ApplyRequest(detail?.key, detail)
    }
}
