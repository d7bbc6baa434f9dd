/*
 * The base URL is read again on each access, so setting the property later takes effect on the
 * next request.
 */
package network

/**
 * The app server's base URL. It is a setting: the System property "app.server.url" points it at another server
 * (runs and tests point it at this machine), else the production address.
 */
object ServerSettings {
    private const val DEFAULT_BASE_URL = "https://api.keyboard.example/v1/"

    val baseUrl: String get() = System.getProperty("app.server.url") ?: DEFAULT_BASE_URL
}
