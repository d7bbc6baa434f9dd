/*
 * Parses the remote value it was built with directly as JSON; it fetches nothing and returns null
 * if parsing fails.
 */
package me

import com.kk.subscribe.ui.model.SubscribeConfig

/**
 * 远程配置加载器
 */
class RemoteConfigLoader(private val configKey: String) {
    suspend fun getRemoteConfig(): SubscribeConfig? {
        return SubscribeConfigManager.parseConfig(configKey)
    }
}
