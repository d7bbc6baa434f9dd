package com.google.gson.internal

object g {
    /** Hex digits, lower case. */
    @JvmField
    val e = "0123456789abcdef".toCharArray()
}
