/*
 * Registers one activity lifecycle listener on the application that counts started activities and
 * shows re_start when an activity starts after every activity had stopped.
 */
package appopen

import android.app.Activity
import android.app.Application
import android.os.Bundle
import appstartup.AppContextHolder
import placements.re_start

/**
 * Shows the re-engage popup each time the app comes back to the foreground. It is started from a visible activity
 * (the consent form's), which counts as the one started activity.
 */
object AppOpenAdManager {
    private var registered = false

    fun initReEngageAd() {
        // A second call returns at once, so only one listener is registered.
        if (registered) return
        registered = true
        val application = AppContextHolder.getInstance().context as Application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Starts at 1 for the calling activity; e.g. it stops (count 0, leftOnce set), then
            // the next start sees 0 and shows the popup.
            private var started = 1
            private var leftOnce = false

            override fun onActivityStarted(activity: Activity) {
                // The comparison uses the count before the increment, so only a start from zero
                // started activities can show it.
                if (started++ == 0 && leftOnce) re_start.show(activity)
            }

            override fun onActivityStopped(activity: Activity) {
                if (--started == 0) leftOnce = true
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
