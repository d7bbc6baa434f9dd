/*
 * Backed by a HashMap with no locking. Registering a key again replaces its service, and get
 * returns null for a key never registered.
 */
package service

/** The keyboard's services by key, registered when the app starts. */
object ServiceRegistry {
    private val services = HashMap<ServiceKey, Any>()

    @JvmStatic fun register(key: ServiceKey, service: Any) {
        services[key] = service
    }

    @JvmStatic fun get(key: ServiceKey): Any? = services[key]
}
