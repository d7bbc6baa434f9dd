/*
 * Shared holder of the current key sound. notifyChanged posts the SoundItem itself on the default
 * EventBus, and posts nothing while the sound is null.
 */
package i0

import org.greenrobot.eventbus.EventBus
import uk.SoundItem

/** Holds the keyboard's key-press sound and tells the keyboard, on the EventBus, when it changes. */
class KeySoundHolder private constructor() {
    var sound: SoundItem? = null

    fun notifyChanged() {
        sound?.let { EventBus.getDefault().post(it) }
    }

    companion object {
        private val instance = KeySoundHolder()

        @JvmStatic
        fun getInstance() = instance
    }
}
