/*
 * Shared logging switch and tag; enabled is volatile, so a change made on one thread is seen by
 * others.
 */
package logging

object LogConfig {
    @Volatile
    var enabled = false
    var tag = "AdPack"
}
