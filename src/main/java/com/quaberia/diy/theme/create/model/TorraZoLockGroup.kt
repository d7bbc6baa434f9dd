/*
 * Serializable, so each Lock it holds must be serializable too whenever the group is written out.
 * The background and font locks are set directly; the other three change only through their setter
 * methods.
 */
package com.quaberia.diy.theme.create.model

import com.zalrara.kikaguide.moduleBussiness.Lock
import java.io.Serializable

/** The lock of each part the user picked for a DIY theme. */
class TorraZoLockGroup : Serializable {
    var bgLock: Lock? = null
    var fontLock: Lock? = null
    var effectLock: Lock? = null
        private set
    var soundLock: Lock? = null
        private set
    var buttonLock: Lock? = null
        private set

    fun setEffectLock(lock: Lock?) { effectLock = lock }

    fun setSoundLock(lock: Lock?) { soundLock = lock }

    fun setButtonLock(lock: Lock?) { buttonLock = lock }
}
