/*
 * Drives the pack's wallpaper section through LiveData. initPackItem fills the list and the error
 * flag, loadPackState and the unlock click move the state, and apply downloads and installs the
 * pictures. The downloads run one after another on the IO dispatcher. Back on the main thread,
 * apply sets state 3 and raises one event, chosen by the kinds the pictures turned out to be.
 */
package taltelix

import android.app.Application
import android.app.WallpaperManager
import android.graphics.BitmapFactory
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ralvetra.PackThemeDownloader
import com.bralerix.data.model.pack.PackWallpaper
import com.bralerix.data.model.pack.RalveTraItem
import com.bralerix.plugin.track.TrackSpec
import com.kk.parallax.wallpaper.ParallaxWallpaperService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import common.Event
import okhttp3.Request
import tracking.ResourceType

/**
 * The wallpaper part of a pack. State: 1 locked, 2 unlocking, 3 ready to apply, 8 downloading. Applying downloads
 * the pictures; a live kind then asks for its live wallpaper, a still picture is set at once.
 */
class WallpaperViewModel(application: Application) : AndroidViewModel(application) {
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Boolean>()
    val wallpapers = MutableLiveData<List<PackWallpaper>>()
    val state = MutableLiveData<Int>()
    val status: LiveData<Int> = state
    val unlockEvent = MutableLiveData<Event<Int>>()
    val parallaxEvent = MutableLiveData<Event<Unit>>()
    val gravityEvent = MutableLiveData<Event<Unit>>()
    val videoEvent = MutableLiveData<Event<Unit>>()
    var ralveTra: RalveTraItem? = null
    val wallPack = ResourceType.WALLPAPER
    /**
     * An unset state counts as 1. States 1 and 2 are locked; 3 and above are unlocked.
     */
    val isUnlocked get() = (state.value ?: 1) > 2

    fun canUnlock() = state.value == 2

    fun isUnlockSuccess() = state.value == 2

    fun trackPick(spec: TrackSpec) = spec.putExtra("pick", wallpapers.value?.firstOrNull()?.kind.orEmpty())

    fun initPackItem(item: RalveTraItem) {
        ralveTra = item
        loading.value = false
        // A null or empty list sets the error flag and posts an empty list.
        error.value = item.wallpapers.isNullOrEmpty()
        wallpapers.value = item.wallpapers.orEmpty()
    }

    /** A locked pack's wallpapers wait for the pack's unlock. */
    fun loadPackState() {
        // States 3 and above are kept. Otherwise, including while unlocking, the state goes back
        // to 1.
        if (!isUnlocked) state.value = 1
    }

    fun apply() {
        val list = wallpapers.value.orEmpty()
        // An empty list, or a download already under way in state 8, does nothing, so repeated
        // taps start only one download.
        if (list.isEmpty() || state.value == 8) return
        state.value = 8
        viewModelScope.launch {
            val files = withContext(Dispatchers.IO) {
                // A failure on any picture turns the whole result into null. Pictures handled
                // before it stay as already set.
                runCatching {
                    list.map { wallpaper ->
                        val bytes = PackThemeDownloader.client.newCall(Request.Builder().url(wallpaper.imageUri).build())
                            .execute().use { it.body!!.bytes() }
                        // Still images get no file and go straight to WallpaperManager. Every
                        // other kind uses the parallax service's image file.
                        val file = if (wallpaper.kind == "image") null else ParallaxWallpaperService.imageFile(getApplication())
                        if (!wallpaper.isLockWallpaper) file?.writeBytes(bytes)
                        // Decodes the bytes and sets the whole picture with backup allowed, on the
                        // lock or home screen as the picture's flag says.
                        if (file == null) WallpaperManager.getInstance(getApplication()).setBitmap(
                            BitmapFactory.decodeByteArray(bytes, 0, bytes.size), null, true,
                            if (wallpaper.isLockWallpaper) WallpaperManager.FLAG_LOCK else WallpaperManager.FLAG_SYSTEM)
                        wallpaper.kind
                    }
                }.getOrNull()
            }
            // State returns to 3 after a failure too, which lifts the guard against a second
            // apply.
            state.value = 3
            // The first non-image kind decides the event, so kinds image then gravity give
            // gravity. Any kind not named here gets the parallax event.
            when (files?.firstOrNull { it != "image" }) {
                // Null means either that all pictures were still images or that the download
                // failed. Only the first case sends the unlock event, carrying the picture count.
                // Example: two images give Event(2), and a failure sends no event.
                null -> if (files != null) unlockEvent.value = Event(list.size)
                "gravity" -> gravityEvent.value = Event(Unit)
                "video" -> videoEvent.value = Event(Unit)
                else -> parallaxEvent.value = Event(Unit)
            }
        }
    }
}
