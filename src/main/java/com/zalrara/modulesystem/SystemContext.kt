/*
 * A single shared registry: registeService maps a name to a class, and getSystemService builds
 * that class once through its no-argument constructor, then caches the instance under the same
 * name.
 */
package com.zalrara.modulesystem

import android.content.Context

/** The app's module services by name: each registered class is made once, when first asked for. */
class SystemContext private constructor() {
    var context: Context? = null
        private set
    private val classes = HashMap<String, Class<*>>()
    private val services = HashMap<String, Any>()

    fun init(context: Context) {
        // Stores the application context rather than the one passed in, so the singleton never
        // keeps an activity alive.
        this.context = context.applicationContext
    }

    fun containsService(name: String) = name in classes

    fun registeService(name: String, type: Class<*>) {
        // Registering a name again after its service was built leaves the cached instance in
        // place.
        classes[name] = type
    }

    /**
     * Unknown names give null; a class without an accessible no-argument constructor makes this
     * throw.
     */
    fun getSystemService(name: String): Any? =
        services[name] ?: classes[name]?.getDeclaredConstructor()?.newInstance()?.also { services[name] = it }

    companion object {
        private val instance = SystemContext()

        @JvmStatic fun getInstance() = instance
    }
}
