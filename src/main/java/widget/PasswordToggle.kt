/*
 * Keeps a toggle icon's activated state in step with whether the field hides its text.
 * refreshIcon() must be called after each change of the field's transformation method.
 */
package widget

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText

/** A password-toggle end icon: [editText] is its text field, [toggle] the icon. */
class PasswordToggle(@JvmField val editText: EditText?, private val toggle: View) {
    /** Shows the icon as on while the text is visible. */
    fun refreshIcon() {
        // A null field has no transformation method, so the icon then shows as activated.
        toggle.isActivated = editText?.transformationMethod !is PasswordTransformationMethod
    }
}
