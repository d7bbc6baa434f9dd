/*
 * One HashMap under three field names, so all three see the same entries. load falls back to
 * default when the key is absent or holds null.
 */
package store

/** Objects handed from one screen to the next, too large or rich for an intent's extras. */
object CustomThemeStore {
    @JvmField
    val params = HashMap<String, Any?>()
    @JvmField
    val cache = params
    @JvmField
    val dataMap = params

    /** The object under [key], or [default] when there is none of type T; [remove] takes it out. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> load(key: String, default: T?, remove: Boolean): T? =
        ((if (remove) params.remove(key) else params[key]) as? T) ?: default
}
