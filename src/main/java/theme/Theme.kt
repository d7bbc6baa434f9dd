/*
 * Plain data for one theme; ThemeRepository reads and writes it as JSON through Gson.
 */
package theme

/** A keyboard theme: its key, name, preview picture and named colours ("#AARRGGBB"). */
open class Theme {
    @JvmField var key: String? = null
    @JvmField var name: String? = null
    @JvmField var preview: String? = null
    @JvmField var colors: Map<String, String>? = null
}
