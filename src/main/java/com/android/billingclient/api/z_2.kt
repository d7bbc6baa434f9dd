package com.android.billingclient.api

import java.io.Closeable
import java.io.IOException

object z_2 {
    /** MD5 of [text] as lower-case hex. */
    @JvmStatic
    fun u(text: String) = t_2.M(text)

    /** Closes quietly; null is skipped. */
    @JvmStatic
    fun h(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }
}
