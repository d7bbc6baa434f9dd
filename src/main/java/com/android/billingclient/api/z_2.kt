package com.android.billingclient.api

import java.io.Closeable
import java.io.IOException
import java.security.MessageDigest

object z_2 {
    /** MD5 of [text] as lower-case hex. */
    @JvmStatic
    fun u(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray())
        .joinToString("") { "%02x".format(it) }

    /** Closes quietly; null is skipped. */
    @JvmStatic
    fun h(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }
}
