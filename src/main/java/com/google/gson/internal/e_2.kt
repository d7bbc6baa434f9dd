package com.google.gson.internal

object e_2 {
    /** Debug logging switch. */
    @JvmField
    var b = false
}
