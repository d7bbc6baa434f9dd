package com.android.billingclient.api

import java.security.MessageDigest
import kotlin.reflect.KClass

object z_2 {
    /** MD5 of [text] as lower-case hex. */
    @JvmStatic
    fun u(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray())
        .joinToString("") { "%02x".format(it) }

    /** The Java class of [type]. */
    @JvmStatic
    fun l(type: KClass<*>): Class<*> = type.java
}
