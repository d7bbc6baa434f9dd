/*
 * Holds the consent flag in memory only, so it starts false on every launch.
 */
package adconfig

/** Whether the user's consent lets the app request ads. */
object AdConfig {
    var canRequestAds = false
}
