/*
 * Closed set of pack parts; PackTrackSpec puts value into a spec's subtype extra.
 */
package tracking

/** The parts of a theme pack; [value] is the part's name in pack data and tracking. */
enum class ResourceType(val value: String) {
    KEYBOARD("keyboard"), WALLPAPER("wallpaper"), COOL_FONT("cool_font")
}
