package com.android.billingclient.api

import android.app.Activity
import java.security.MessageDigest

object t_2 {
    /** Lower-case hex MD5 of [text]; "" when MD5 is unavailable. */
    @JvmStatic
    fun M(text: String): String = try {
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        ""
    }

    /** True when [activity] is gone, finishing or destroyed. */
    @JvmStatic
    fun Q(activity: Activity?) = activity == null || activity.isFinishing || activity.isDestroyed

    /** Fills each %s of the template with the next argument; extra arguments are appended in brackets. */
    @JvmStatic
    fun X(template: String, vararg args: Any?): String {
        val out = StringBuilder()
        var start = 0
        var i = 0
        while (i < args.size) {
            val at = template.indexOf("%s", start)
            if (at < 0) break
            out.append(template, start, at).append(args[i++])
            start = at + 2
        }
        out.append(template.substring(start))
        if (i < args.size) out.append(args.drop(i).joinToString(", ", " [", "]"))
        return out.toString()
    }
}
