/*
 * One call hands the sound module its cache file names.
 */
package com.zalrara.kikaguide.moduleBussiness.sound

/** The sound module: the names of its cache files. */
interface SoundService {
    fun setFileNames(names: Array<String>)
}
