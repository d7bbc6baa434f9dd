/*
 * put and get work as a pair; get returns an empty string when no source was put.
 */
package util

import android.content.Intent

/** The page a screen was opened from, carried as the "key_source" extra. */
object IntentSource {
    fun put(intent: Intent, source: String) {
        intent.putExtra("key_source", source)
    }

    fun get(intent: Intent): String = intent.getStringExtra("key_source").orEmpty()
}
