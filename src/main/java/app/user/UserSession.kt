/*
 * A process-wide in-memory holder; nothing here saves or resets the key.
 */
package app.user

object UserSession {
    /** Key of the signed-in user; null until one is set. */
    var userKey: String? = null
}
