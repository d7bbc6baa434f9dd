/*
 * Opens a page with a label and a text field that takes focus, for trying out a keyboard theme or
 * a cool font. The companion builds the intents for it: buildIntent sets the kind, the page name
 * and the track spec, and createIntent adds the theme key and the source on top. newIntent builds
 * a keyboard-theme intent on its own, with no page name and a spec that may be null.
 */
package com.bralerix.ui.tryout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bralerix.plugin.track.TrackSpec
import com.ikeyboard.theme.pink.love.R

/** Try-out page: a text field to type with the keyboard in the theme or font just applied. */
class TryoutKeyboardActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = EditText(this).apply { setHint(R.string.tryout_hint) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Shows the key passed as EXTRA_KEY; when there is none, the label stays empty.
            addView(TextView(this@TryoutKeyboardActivity).apply { text = intent.getStringExtra(EXTRA_KEY) })
            addView(input)
        })
        // Focus goes to the field so that typed text lands there at once.
        input.requestFocus()
    }

    companion object {
        const val EXTRA_TYPE = "key_tryout_type"
        const val EXTRA_KEY = "key_package_name"

        /** Try-out of the keyboard theme [key]. */
        fun createIntent(context: Context, key: String?, source: String?, pageName: String, spec: TrackSpec) =
            buildIntent(context, 3, pageName, spec).putExtra(EXTRA_KEY, key).putExtra("key_source", source)

        /** Try-out of the keyboard theme [key], opened from [source]. */
        fun newIntent(context: Context, key: String?, source: String?, spec: TrackSpec?): Intent =
            Intent(context, TryoutKeyboardActivity::class.java).putExtra(EXTRA_TYPE, 3).putExtra(EXTRA_KEY, key)
                .putExtra("key_source", source).putExtra("track_spec", spec)

        /** Try-out of kind [type] (3 keyboard theme, 10 cool font). */
        fun buildIntent(context: Context, type: Int, pageName: String, spec: TrackSpec): Intent =
            Intent(context, TryoutKeyboardActivity::class.java).putExtra(EXTRA_TYPE, type)
                .putExtra("page_name", pageName).putExtra("track_spec", spec)
    }
}
