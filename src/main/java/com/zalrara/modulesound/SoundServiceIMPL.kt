/*
 * Stores whichever array setFileNames last received, starting from an empty one; outside code can
 * only read it.
 */
package com.zalrara.modulesound

import com.zalrara.kikaguide.moduleBussiness.sound.SoundService

class SoundServiceIMPL : SoundService {
    var fileNames: Array<String> = emptyArray()
        private set

    override fun setFileNames(names: Array<String>) {
        fileNames = names
    }
}
