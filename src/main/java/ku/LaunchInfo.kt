/*
 * Holds the launch type as a string, empty until something sets it.
 */
package ku

/** How the app was opened this time (set by whoever starts it), for event parameters. */
object LaunchInfo {
    var openType: String = ""
}
