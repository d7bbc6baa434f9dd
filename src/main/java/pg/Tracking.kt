/*
 * Builds event parameters fluently: put returns the same instance, and a repeated key keeps its
 * first position with the new value.
 */
package pg

object Tracking {
    /** An event's parameters, in the order they were put. */
    class TrackParams {
        val values = LinkedHashMap<String, String>()

        fun put(key: String, value: String): TrackParams = apply { values[key] = value }
    }
}
