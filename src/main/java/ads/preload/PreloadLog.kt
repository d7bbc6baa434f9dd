/*
 * Builds, when invoked, the start() log line with oid and preload flag.
 */
package ads.preload

class PreloadLog(private val holder: AdRequestHolder, private val preload: Boolean) : () -> String {
    override fun invoke(): String = holder.oid + " , start(), preload=" + preload
}
