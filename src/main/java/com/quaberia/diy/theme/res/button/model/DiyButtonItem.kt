/*
 * Key shapes, and the list item that offers one with its thumbnail and lock. FLAT and NORMAL are
 * single shared instances, and getDefault returns NORMAL itself, so it is identical to getNormal's
 * result. @JvmStatic lets Java call the getters on the class directly.
 */
package com.quaberia.diy.theme.res.button.model

import com.bralerix.data.model.Item
import com.zalrara.kikaguide.moduleBussiness.Lock
import java.io.Serializable

/** A key shape; old-style shapes draw their keys at a lower border opacity. */
class ButtonInfo(val id: String, val isOldStyle: Boolean = false) : Serializable {
    companion object {
        private val FLAT = ButtonInfo("flat")
        private val NORMAL = ButtonInfo("normal")

        @JvmStatic
        fun getFlat() = FLAT

        @JvmStatic
        fun getNormal() = NORMAL

        @JvmStatic
        fun getDefault() = NORMAL
    }
}

class DiyButtonItem(val buttonInfo: ButtonInfo?, val thumbUrl: String? = null, val lock: Lock? = Lock.DEFAULT) : Item
