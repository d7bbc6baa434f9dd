package com.android.billingclient.api

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

object y_2 {
    /** Starts [intent] from [context]. */
    @JvmStatic
    fun Q(context: Context, intent: Intent) = context.startActivity(intent)

    /** Starts [intent] from [fragment]. */
    @JvmStatic
    fun R(fragment: Fragment, intent: Intent) = fragment.startActivity(intent)
}
