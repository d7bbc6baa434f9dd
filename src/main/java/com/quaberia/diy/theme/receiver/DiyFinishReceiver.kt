/*
 * Subclasses supply onFinish, which runs for every broadcast this receiver gets, whatever its
 * action or extras.
 */
package com.quaberia.diy.theme.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Told by a local broadcast ("action_finish_diy_event") that the DIY flow is over. */
abstract class DiyFinishReceiver : BroadcastReceiver() {
    abstract fun onFinish()

    override fun onReceive(context: Context, intent: Intent) = onFinish()
}
