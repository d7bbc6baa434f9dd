/*
 * Reads from its intent which page opened a screen. A null intent also gives "0".
 */
package rg

import android.content.Intent

object PageUtils {
    /** The "page_name" extra that opened a page, "0" when there is none. */
    @JvmStatic
    fun getPageName(intent: Intent?): String = intent?.getStringExtra("page_name") ?: "0"
}
