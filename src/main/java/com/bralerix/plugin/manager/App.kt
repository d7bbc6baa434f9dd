/*
 * Starts the app's shared services when the process starts and exposes one shared Gson and the
 * application context.
 */
package com.bralerix.plugin.manager

import android.app.Application
import android.content.Context
import app.ads.AdManager
import appstartup.AppContextHolder
import com.google.gson.Gson
import com.kk.subscribe.sdk.BillingRepository
import prefs.SPUtils
import remoteconfig.RemoteConfig
import service.ServiceKey
import service.ServiceRegistry
import settings.SettingsPrefs

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Runs first so that getContext works for the rest of the app.
        AppContextHolder.getInstance().init(this)
        SPUtils.init(this)
        ServiceRegistry.register(ServiceKey.SERVICE_SETTING, SettingsPrefs())
        BillingRepository.init(this)
        AdManager.init(this)
        RemoteConfig.fetch()
    }

    companion object {
        /**
         * One Gson instance reused across the app.
         */
        val gson = Gson()

        @JvmStatic
        fun getContext(): Context = AppContextHolder.getInstance().context
    }
}
