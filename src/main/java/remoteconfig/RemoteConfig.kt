package remoteconfig

import java.util.concurrent.CopyOnWriteArrayList

/** Values set by the server; listeners hear each update. */
object RemoteConfig {
    interface Listener {
        fun onUpdate()
        fun onComplete()
    }

    private val values = HashMap<String, String>()
    private val listeners = CopyOnWriteArrayList<Listener>()

    fun getString(key: String) = synchronized(values) { values[key] } ?: ""

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun update(newValues: Map<String, String>) {
        synchronized(values) { values.putAll(newValues) }
        listeners.forEach { it.onUpdate() }
    }
}
