package com.bralerix.ui

import androidx.appcompat.app.AppCompatActivity

/** A partner's web page. */
class PartnerWebPageActivity : AppCompatActivity() {
    /** The page closes without a result for its caller. */
    fun handleClose() = setResult(RESULT_CANCELED)
}
