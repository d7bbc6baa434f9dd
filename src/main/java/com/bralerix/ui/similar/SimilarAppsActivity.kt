/*
 * Holds an empty page whose only action, closePage, finishes the activity.
 */
package com.bralerix.ui.similar

import androidx.appcompat.app.AppCompatActivity

/** Apps like this one. */
class SimilarAppsActivity : AppCompatActivity() {
    fun closePage() = finish()
}
