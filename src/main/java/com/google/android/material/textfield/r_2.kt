package com.google.android.material.textfield

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText

/** The app's password-toggle end icon (not a Material class): [f] is its text field, [toggle] the icon. */
class r_2(@JvmField val f: EditText?, private val toggle: View) {
    /** Shows the icon as on while the text is visible. */
    fun q() {
        toggle.isActivated = f?.transformationMethod !is PasswordTransformationMethod
    }
}
