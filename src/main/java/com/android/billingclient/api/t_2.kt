package com.android.billingclient.api

import java.io.File

object t_2 {
    @JvmStatic
    fun h0(file: File): String = file.readText()

    @JvmStatic
    fun r0(file: File, text: String) = file.writeText(text)
}
