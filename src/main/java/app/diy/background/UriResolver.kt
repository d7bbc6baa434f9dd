/*
 * Turns a local path into a file uri; a null path, a missing file or a directory gives null.
 */
package app.diy.background

import android.content.Context
import android.net.Uri
import java.io.File

/** The uri of a local picture, or null when there is no such file. */
class UriResolver {
    fun resolve(context: Context, localPath: String?): Uri? =
        localPath?.let(::File)?.takeIf { it.isFile }?.let(Uri::fromFile)
}
