/*
 * Finds the first listed app whose package is not installed here.
 */
package com.bralerix.ui.dialog.appexchange

import android.content.Context
import android.content.pm.PackageManager

/** Picks the app to offer a user who is leaving: the first listed app that is not installed here. */
object AppExchangeStay {
    fun pick(context: Context, apps: List<AppContent>): AppContent? = apps.firstOrNull { app ->
        try {
            // An app without a package name is skipped; the result is null when the list is empty
            // or every app is installed.
            context.packageManager.getPackageInfo(app.pkg ?: return@firstOrNull false, 0)
            false
        } catch (e: PackageManager.NameNotFoundException) {
            true
        }
    }
}
