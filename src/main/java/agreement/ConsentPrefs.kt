/*
 * A process-wide agreement flag that starts false on each launch.
 */
package agreement

/** Whether the user has agreed to the privacy policy (stored as "isAgree" in the default preferences). */
object ConsentPrefs {
    var agreed = false
}
