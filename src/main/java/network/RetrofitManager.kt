/*
 * A single instance, reachable from Java through getInstance, holds the Retrofit client and a
 * cache of services keyed by interface class. Reading retrofit before it is assigned throws.
 */
package network

import retrofit2.Retrofit

/** The app's Retrofit client (built by initServices) and its made services. */
class RetrofitManager private constructor() {
    lateinit var retrofit: Retrofit
    var serviceCache: MutableMap<Class<*>, Any> = HashMap()

    companion object {
        private val instance = RetrofitManager()

        @JvmStatic fun getInstance() = instance
    }
}
