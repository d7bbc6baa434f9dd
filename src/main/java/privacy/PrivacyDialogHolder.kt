/*
 * Keeps at most one dialog reference; Callback is a fun interface, so Kotlin callers can pass a
 * lambda.
 */
package privacy

import android.app.Dialog

/** The privacy dialog on screen, if any, and the countries where it can't be declined. */
object PrivacyDialogHolder {
    var dialog: Dialog? = null

    /** Countries whose users can only agree: the decline button is hidden there. */
    val countryCodes = listOf("KR")

    fun interface Callback {
        fun onComplete()
    }
}
