package com.android.billingclient.api

import android.app.Activity
import com.google.gson.Gson
import com.kk.adpack.config.AdConfig
import java.security.MessageDigest

object t_2 {
    /** True when [activity] is finishing or destroyed. */
    @JvmStatic
    fun Q(activity: Activity) = activity.isFinishing || activity.isDestroyed

    /** The ad config written in [json]. */
    @JvmStatic
    fun i(gson: Gson, json: String): AdConfig? = gson.fromJson(json, AdConfig::class.java)

    /** Lower-case hex MD5 of [text]; "" when MD5 is unavailable. */
    @JvmStatic
    fun M(text: String): String = try {
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        ""
    }
}
