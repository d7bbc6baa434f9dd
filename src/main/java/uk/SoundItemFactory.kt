/*
 * Only create records names, and contains answers by name. Two sounds that share a name therefore
 * count as the same.
 */
package uk

import com.zalrara.kikaguide.moduleBussiness.sound.model.Sound

/** Makes the keyboard's sound items from store sounds and knows the sounds it made them for. */
class SoundItemFactory private constructor() {
    private val names = HashSet<String>()

    fun contains(sound: Sound) = sound.name in names

    companion object {
        private val instance = SoundItemFactory()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun create(sound: Sound): SoundItem {
            // The name set only grows; nothing here removes an entry.
            instance.names += sound.name
            return SoundItem(sound.name, sound.path)
        }
    }
}
