/*
 * Reads a raw resource whole as text, then closes the stream.
 */
package resource

import android.content.Context

object RawResources {
    fun read(context: Context, id: Int) = context.resources.openRawResource(id).bufferedReader().use { it.readText() }
}
