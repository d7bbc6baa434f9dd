/*
 * Holds state shared by the theme detail page and the unlock sheet, each as a writable
 * MutableLiveData paired with a read-only LiveData view of the same object. The sheet writes click
 * events and the action name, while the update methods push progress, type, unlocking and download
 * success to the sheet's observers.
 */
package app.dralaza

import app.ads.AdLoader
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import common.Event

class DralaZaViewModel : ViewModel() {
    var adHelper: AdLoader? = null
    val progressData = MutableLiveData<Int>()
    val progressSource: LiveData<Int> = progressData
    val unlockData = MutableLiveData<Boolean>()
    val unlockSource: LiveData<Boolean> = unlockData
    val downloadSuccessData = MutableLiveData<Unit>()
    val downloadSuccessSource: LiveData<Unit> = downloadSuccessData
    val typeEventData = MutableLiveData<Event<Int>>()
    val typeEventSource: LiveData<Event<Int>> = typeEventData
    val unlockClickSource = MutableLiveData<Event<Unit>>()
    val unlockClick: LiveData<Event<Unit>> = unlockClickSource
    val unlockingData = MutableLiveData<Event<Boolean>>()
    val unlockingSource: LiveData<Event<Boolean>> = unlockingData
    val applySource = MutableLiveData<Event<Boolean>>()
    val applyClick: LiveData<Event<Boolean>> = applySource
    val actionSource = MutableLiveData<String>()
    val action: LiveData<String> = actionSource

    /**
     * These setters use LiveData.setValue, which must be called on the main thread.
     */
    fun updateType(type: Int) {
        typeEventData.value = Event(type)
    }

    fun updateUnlocking(unlocking: Boolean) {
        unlockingData.value = Event(unlocking)
    }

    fun onDownloadSuccess() {
        // Unit carries no data; each assignment still notifies observers, so every call counts as
        // a new success signal.
        downloadSuccessData.value = Unit
    }

    fun updateProgress(progress: Int) {
        progressData.value = progress
    }
}
