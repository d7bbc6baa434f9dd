/*
 * Keeps the last array given to setFileNames, empty until then; outside code can only read it.
 */
package com.zalrara.modulefont

import com.zalrara.kikaguide.moduleBussiness.font.FontService

class FontServiceIMPL : FontService {
    var fileNames: Array<String> = emptyArray()
        private set

    override fun setFileNames(names: Array<String>) {
        fileNames = names
    }
}
