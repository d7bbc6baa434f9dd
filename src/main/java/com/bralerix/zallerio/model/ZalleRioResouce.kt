/*
 * Holds one cool font; isAdded starts false, which lock() reads as a video lock.
 */
package com.bralerix.zallerio.model

/** A cool font: [mPreview] is its sample text, [letters] its A-Z then a-z glyphs. */
class ZalleRioResouce(val name: String, val mPreview: String, val letters: String) {
    var isAdded = false
    var id = ""
}
