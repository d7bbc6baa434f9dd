/*
 * Lazily formats a log message saying that ads from the given source are meant to go through
 * show().
 */
package valrovia

class ShowRequiredMessage(
    val source: String,
) : () -> String {
    override fun invoke(): String {
        return "ads from $source should be shown with show()"
    }
}
