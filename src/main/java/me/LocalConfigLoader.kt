/*
 * Reads the bundled raw subscription config as text and parses it, returning null when reading
 * fails or the text is empty.
 */
package me

import appstartup.AppContextHolder
import com.ikeyboard.theme.pink.love.R
import com.kk.subscribe.ui.model.SubscribeConfig
import util.RawResources

class LocalConfigLoader {
    suspend fun load(): SubscribeConfig? {
        val context = AppContextHolder.getInstance().getContext()
        val text = try {
            RawResources.readText(context, R.raw.subs_config)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        // A read failure falls back to empty text, so both cases end here as null.
        if (text.isEmpty()) return null
        return SubscribeConfigManager.parseConfig(text)
    }
}
