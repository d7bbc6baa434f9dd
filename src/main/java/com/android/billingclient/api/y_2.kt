package com.android.billingclient.api

import java.io.File

object y_2 {
    /** Makes sure the file exists, creating its folders and an empty file. */
    @JvmStatic
    fun h(file: File) {
        file.parentFile?.mkdirs()
        file.createNewFile()
    }
}
