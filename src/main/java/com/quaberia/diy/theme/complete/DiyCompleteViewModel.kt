/*
 * Shared state for the fragments of one activity. getUnlockCount counts distinct types, because
 * they are kept in a set.
 */
package com.quaberia.diy.theme.complete

import androidx.lifecycle.ViewModel
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme

/** The finished DIY theme and the resource types the user has unlocked for it. */
class DiyCompleteViewModel : ViewModel() {
    @JvmField var completeTheme: DiyCompleteTheme? = null
    @JvmField val unlockedTypes = HashSet<String>()
    @JvmField var unlockPending = false

    fun getUnlockCount() = unlockedTypes.size
}
