/*
 * Holds the page's theme, entry source and key, and computes the starting ThemeState once in init.
 */
package com.quaberia.diy.theme.complete

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quaberia.diy.theme.complete.TorraZoCompleteActivity.ThemeState
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.zalrara.kikaguide.moduleBussiness.Lock
import me.SubscribeConfigManager

class TorraZoCompleteViewModel : ViewModel() {
    val themeState = MutableLiveData<ThemeState>()
    var theme: DiyCompleteTheme? = null
    var entrySource = ""
    var themeKey = ""

    fun init(complete: DiyCompleteTheme, source: String) {
        theme = complete
        entrySource = source
        // The key comes from the current time, so each init call gives the theme a new key.
        themeKey = "diy_" + System.currentTimeMillis()
        // A part counts as locked when its lock exists and its type is not LOCK_NONE. If there is
        // no lock group at all, nothing is locked.
        val locked = complete.lockGroup?.run { listOf(bgLock, fontLock, effectLock, soundLock, buttonLock) }.orEmpty()
            .any { it != null && it.type != Lock.LOCK_NONE }
        // Nothing locked gives 2; if something is locked, a subscriber gets 1 and anyone else gets
        // 0.
        themeState.value = ThemeState(if (!locked) 2 else if (SubscribeConfigManager.isSubscribed()) 1 else 0)
    }
}
