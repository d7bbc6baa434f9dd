/*
 * Builds, when invoked, the start() log line for a finishing activity.
 */
package ads.preload

class ActivityFinishingLog(private val holder: AdRequestHolder) : () -> String {
    override fun invoke(): String = holder.oid + " , start(), activity is finishing"
}
