/*
 * Keeps one lazily created, process-wide SoundPool for the current key sound. setSound loads the
 * sound's file into the pool, building the pool on first use; an empty or missing path releases
 * the pool instead. play first switches sounds when handed a different object, then plays the
 * loaded id once at full volume.
 */
package sound

import android.media.AudioAttributes
import android.media.SoundPool
import com.zalrara.kikaguide.moduleBussiness.sound.model.Sound

/** Plays the key-press sound of the theme being designed. */
class SoundPlayerController private constructor() {
    private var pool: SoundPool? = null
    private var soundId = 0
    var sound: Sound? = null
        private set

    fun setSound(sound: Sound?) {
        this.sound = sound
        val path = sound?.path.orEmpty()
        if (path.isEmpty()) return release()
        val player = pool ?: SoundPool.Builder().setMaxStreams(2)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build())
            .build().also { pool = it }
        soundId = player.load(path, 1)
    }

    fun play(sound: Sound) {
        // Sounds are compared by identity, so an equal but separate Sound object is loaded again.
        if (sound !== this.sound) setSound(sound)
        // A zero id means nothing is loaded, so the sound is skipped.
        if (soundId != 0) pool?.play(soundId, 1f, 1f, 1, 0, 1f)
    }

    fun release() {
        pool?.release()
        pool = null
        soundId = 0
    }

    companion object {
        private val player by lazy { SoundPlayerController() }

        @JvmStatic
        fun getInstance() = player
    }
}
