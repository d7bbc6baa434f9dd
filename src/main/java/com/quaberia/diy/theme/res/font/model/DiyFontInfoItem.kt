/*
 * Wraps a nullable FontInfo as a list Item with a Lock that is Lock.DEFAULT unless one is passed;
 * FontInfo itself is Serializable.
 */
package com.quaberia.diy.theme.res.font.model

import com.bralerix.data.model.Item
import com.zalrara.kikaguide.moduleBussiness.Lock
import java.io.Serializable

/** A keyboard font: [path] is its local font file, empty for the system font. */
class FontInfo(val name: String, val path: String = "") : Serializable

class DiyFontInfoItem(val info: FontInfo?, val lock: Lock? = Lock.DEFAULT) : Item
