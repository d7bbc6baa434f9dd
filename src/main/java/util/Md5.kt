/*
 * The text is encoded as UTF-8 and each digest byte becomes two hex digits, so a successful result
 * has 32 characters.
 */
package util

import java.security.MessageDigest

object Md5 {
    /** Lower-case hex MD5 of [text]; "" when MD5 is unavailable. */
    fun hex(text: String): String = try {
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        ""
    }
}
