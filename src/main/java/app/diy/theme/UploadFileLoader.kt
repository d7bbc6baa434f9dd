/*
 * Turns a content Uri into a cache file. JPEG, WebP and PNG are copied as they are; any other type
 * is decoded, with a plain copy as the fallback. Any exception is logged and the result is null.
 */
package app.diy.theme

import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import appstartup.AppContextHolder
import java.io.File

class UploadFileLoader(private val uri: Uri) {

    suspend fun load(): File? = try {
        val resolver = AppContextHolder.instance.context.contentResolver ?: return null
        val mimeType = resolver.getType(uri)
        // An unknown or null MIME type gives an empty extension, which goes to the decode path.
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType).orEmpty()
        when (ext.lowercase()) {
            "jpg", "jpeg", "webp", "png" -> DiyAiHelper.copyUriToCacheFile(resolver, uri, ext)
            else -> DiyAiHelper.decodeUriToCacheFile(resolver, uri) ?: DiyAiHelper.copyUriToCacheFile(resolver, uri, ext)
        }
    } catch (e: Exception) {
        Log.e("DiyAiHelper", "getUploadFile: ", e)
        null
    }
}
