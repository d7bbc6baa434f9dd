package com.android.billingclient.api

import java.security.MessageDigest

object z_2 {
    /** MD5 of [text] as lower-case hex. */
    @JvmStatic
    fun u(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray())
        .joinToString("") { "%02x".format(it) }
}
