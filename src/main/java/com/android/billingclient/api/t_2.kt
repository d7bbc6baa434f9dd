package com.android.billingclient.api

import android.app.Activity
import com.google.gson.Gson
import com.kk.adpack.config.AdConfig

object t_2 {
    /** True when [activity] is finishing or destroyed. */
    @JvmStatic
    fun Q(activity: Activity) = activity.isFinishing || activity.isDestroyed

    /** The ad config written in [json]. */
    @JvmStatic
    fun i(gson: Gson, json: String): AdConfig? = gson.fromJson(json, AdConfig::class.java)
}
