package config

import java.util.concurrent.ConcurrentHashMap

// Remote configuration values by key; a key with no value reads as "".
object RemoteConfig {
    private val values = ConcurrentHashMap<String, String>()

    fun getString(key: String): String = values[key].orEmpty()
}
