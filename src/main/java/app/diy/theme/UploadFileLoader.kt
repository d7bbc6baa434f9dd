package app.diy.theme

import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import appstartup.AppContextHolder
import java.io.File

class UploadFileLoader(private val uri: Uri) {

    /**
     * Returns null when there is no content resolver or when any step throws; thrown errors are
     * logged.
     */
    suspend fun load(): File? = try {
        val code = AppContextHolder.instance.context.contentResolver ?: return null
        val mimeType = code.getType(uri)
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType).orEmpty()
        // These formats are copied unchanged. Other or unknown types, which give an empty
        // extension, are decoded first, with a raw copy as the fallback.
        when (ext.lowercase()) {
            "jpg", "jpeg", "webp", "png" -> DiyAiHelper.copyUriToCacheFile(code, uri, ext)
            else -> DiyAiHelper.decodeUriToCacheFile(code, uri) ?: DiyAiHelper.copyUriToCacheFile(code, uri, ext)
        }
    } catch (e: Exception) {
        Log.e("DiyAiHelper", "getUploadFile: ", e)
        null
    }
}
