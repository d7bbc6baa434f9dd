package helper

import android.content.Context
import java.io.File

object FileUtils {
    @JvmStatic fun getCacheFile(context: Context, name: String) = File(context.cacheDir, name)
}
