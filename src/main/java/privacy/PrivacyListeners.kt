/*
 * Supplies the privacy dialog's listeners. Agree records consent both in the default preferences
 * and in ConsentPrefs. Decline and back finish the activity. Every close, whatever its cause,
 * clears the shared dialog reference and runs the completion callback. The policy link opens the
 * policy page in a browser.
 */
package privacy

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import agreement.ConsentPrefs

private const val PRIVACY_POLICY_URL = "https://privacy.example/privacy-policy-en.html"

/** Agree: the choice is stored as "isAgree" and the dialog closes. */
class AgreeClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isAgree", true).apply()
        ConsentPrefs.agreed = true
        // Does nothing when no dialog is held.
        PrivacyDialogHolder.dialog?.dismiss()
    }
}

/** Decline: the dialog closes and the app leaves, as it can't be used without agreement. */
class DeclineClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        PrivacyDialogHolder.dialog?.dismiss()
        activity.finish()
    }
}

/** Back on the dialog declines, except where declining is not offered, where back does nothing. */
class BackKeyListener(private val disablePrivacy: Boolean, private val activity: Activity) :
    DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Other keys return false, so the dialog handles them itself.
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        // Acting only on ACTION_UP makes one press act once; returning true for both down and up
        // keeps the dialog from closing by itself, so with disablePrivacy set, back is swallowed.
        if (event.action == KeyEvent.ACTION_UP && !disablePrivacy) {
            dialog.dismiss()
            activity.finish()
        }
        return true
    }
}

class DismissListener(private val onFinish: PrivacyDialogHolder.Callback) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        // The reference is cleared before the callback runs, so the callback sees no dialog on
        // screen.
        PrivacyDialogHolder.dialog = null
        onFinish.onComplete()
    }
}

/** The policy link in the dialog's text: opens the privacy policy in the browser. */
class PrivacyLinkSpan(private val activity: Activity) : ClickableSpan() {
    override fun onClick(widget: View) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL)))
    }
}
