/*
 * Holds a store sound's page state. The caller sets sound and appliedSound, then
 * updateApplyState() derives applied from them. download() fetches the sound's file and posts it
 * to downloaded, or posts null when the fetch fails.
 */
package zk

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zalrara.kikaguide.moduleBussiness.sound.model.Sound
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ServerJson
import okhttp3.Request
import pg.Tracking
import java.io.File
import java.io.IOException

/** A store sound's page: the sound, its download from the app's server and whether it is the applied one. */
class SoundDetailViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField var sound: Sound? = null
    @JvmField var appliedSound: String? = null
    @JvmField val appliedEvent = MutableLiveData<Boolean>()
    val applied = MutableLiveData(false)
    val downloaded = MutableLiveData<File?>()

    /**
     * A missing key or source extra becomes an empty string, so both params are always present.
     */
    fun getTrackExtras(intent: Intent): Tracking.TrackParams =
        Tracking.TrackParams().put("key", sound?.key.orEmpty()).put("source", intent.getStringExtra("source").orEmpty())

    /** Applied when the applied name is this sound's (its name for type 5, else its package). */
    fun updateApplyState() {
        val sound = sound
        // A type 5 sound named Rain matches an appliedSound of Rain, while any other type compares
        // its pkgName instead. With no sound, false is posted.
        applied.value = sound != null && appliedSound == (if (sound.type == 5) sound.name else sound.pkgName)
    }

    /** Saves the sound's file from the server under files/sounds; null is posted when it fails. */
    suspend fun download() {
        // Without a sound or a key nothing is fetched, and downloaded keeps its previous value.
        val key = sound?.key ?: return
        val file = File(getApplication<Application>().filesDir, "sounds/$key")
        // withContext returns to the caller's dispatcher, and LiveData.setValue must run on the
        // main thread, so download() is called from there.
        downloaded.value = withContext(Dispatchers.IO) {
            try {
                ServerJson.client.newCall(Request.Builder().url(ServerJson.url("sound/$key")).build()).execute().use {
                    // A reply that is not successful posts null, and no file is created.
                    if (!it.isSuccessful) return@withContext null
                    file.parentFile!!.mkdirs()
                    file.outputStream().use { out -> it.body!!.byteStream().copyTo(out) }
                    file
                }
            } catch (e: IOException) {
                null
            }
        }
    }
}
