/*
 * Reads "page_name" from an intent or a Bundle, giving an empty string when it is absent.
 */
package ext

import android.content.Intent
import android.os.Bundle

object PageUtils {
    fun getPageName(intent: Intent) = intent.getStringExtra("page_name").orEmpty()

    fun readArguments(arguments: Bundle) = arguments.getString("page_name").orEmpty()
}
