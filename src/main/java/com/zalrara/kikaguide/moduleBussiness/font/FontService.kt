/*
 * One call hands the font module its cache file names.
 */
package com.zalrara.kikaguide.moduleBussiness.font

/** The font module: the names of its cache files. */
interface FontService {
    fun setFileNames(names: Array<String>)
}
