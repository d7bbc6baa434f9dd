package com.android.billingclient.api

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import java.io.File

object y_2 {
    /** Makes sure the file exists, creating its folders and an empty file. */
    @JvmStatic
    fun h(file: File) {
        file.parentFile?.mkdirs()
        file.createNewFile()
    }

    /** Starts [intent] from [fragment]. */
    @JvmStatic
    fun R(fragment: Fragment, intent: Intent) = fragment.startActivity(intent)

    /** Thrown when a counted loop's index overflows an Int. */
    @JvmStatic
    fun V(): Nothing = throw ArithmeticException("Index overflow has happened.")

    /** Starts the activity of [intent] from [context]. */
    @JvmStatic
    fun Q(context: Context, intent: Intent) = context.startActivity(intent)
}
