/*
 * Calls the dialog's showDownloadSuccess on every apply-state update, whatever the value.
 */
package app.dralaza

class ApplyStateObserver(private val fragment: DralaZaDialog) : (Unit?) -> Unit {
    override fun invoke(value: Unit?) {
        fragment.showDownloadSuccess()
    }
}
