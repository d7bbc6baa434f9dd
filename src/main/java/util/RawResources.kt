/*
 * Reads a raw resource whole as UTF-8 text and closes the stream afterwards.
 */
package util

import android.content.Context

object RawResources {
    fun readText(context: Context, resId: Int): String =
        context.resources.openRawResource(resId).bufferedReader().use { it.readText() }
}
