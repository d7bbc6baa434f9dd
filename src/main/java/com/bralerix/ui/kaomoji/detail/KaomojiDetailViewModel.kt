/*
 * Tracks one kaomoji pack's unlock, stored in shared preferences under its key, and asks for a
 * reward video unless the user is subscribed.
 */
package com.bralerix.ui.kaomoji.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralerix.plugin.manager.App
import com.bralerix.plugin.track.TrackSpec
import common.Event
import me.SubscribeConfigManager
import tracking.EventTracker

/** One kaomoji pack: its lock, kept once unlocked, and its events. */
class KaomojiDetailViewModel : ViewModel() {
    var key = ""
    val unlocked = MutableLiveData(false)
    /** Asks the page for a reward video; its reward unlocks the pack. */
    val rewardRequest = MutableLiveData<Event<Unit>>()

    /**
     * Looked up on each use; mode 0 is private mode.
     */
    private val prefs get() = App.getContext().getSharedPreferences("kaomoji_unlock", 0)

    fun load(key: String, locked: Boolean) {
        this.key = key
        // A pack is unlocked when it was never locked or when a stored flag for its key is true.
        unlocked.value = !locked || prefs.getBoolean(key, false)
    }

    fun reportEvent(event: String) {
        EventTracker.track(PAGE, event, TrackSpec().also { it.pageName = PAGE; it.key = key })
    }

    fun unlock() {
        if (SubscribeConfigManager.isSubscribed()) onRewarded() else rewardRequest.value = Event(Unit)
    }

    fun onRewarded() {
        // apply writes in the background, while the LiveData updates at once.
        prefs.edit().putBoolean(key, true).apply()
        unlocked.value = true
    }

    private companion object {
        const val PAGE = "kaomoji_detail_page"
    }
}
