/*
 * Keeps server-set string values in a map that is locked on every access, and tells registered
 * listeners when the values change. update merges values handed in from elsewhere and fires
 * onUpdate. fetch merges a one-time server download on a new thread and fires onComplete on that
 * thread, not the main one.
 */
package remoteconfig

import com.google.gson.reflect.TypeToken
import network.ServerJson
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/** Values set by the server; listeners hear each update. */
object RemoteConfig {
    interface Listener {
        fun onUpdate()
        fun onComplete()
    }

    private val values = HashMap<String, String>()
    private val listeners = CopyOnWriteArrayList<Listener>()

    /**
     * A missing key reads as an empty string, never null.
     */
    fun getString(key: String) = synchronized(values) { values[key] } ?: ""

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun update(newValues: Map<String, String>) {
        synchronized(values) { values.putAll(newValues) }
        listeners.forEach { it.onUpdate() }
    }

    /** Fetches the values once from the server ("remote_config"); on failure they stay as they are. */
    fun fetch() = thread {
        val fetched = ServerJson.get<Map<String, String>>("remote_config", object : TypeToken<Map<String, String>>() {}.type)
            ?: return@thread
        synchronized(values) { values.putAll(fetched) }
        listeners.forEach { it.onComplete() }
    }
}
