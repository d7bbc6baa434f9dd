/*
 * Keeps the offered app list in memory after the first non-null fetch and builds the exchange
 * dialog from it.
 */
package exchange

import android.content.Context
import appexchange.AppExchangeDialog
import com.bralerix.ui.dialog.appexchange.AppContent
import com.bralerix.ui.dialog.appexchange.AppExchangeStay
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ServerJson

/** Loads the app-exchange offer from the server; the dialog shows at most once until the home screen finishes. */
object ExchangeManager {
    /**
     * Set only by loadDialog here; while it is true, no further dialog is built.
     */
    var dialogShown = false
    private var apps: List<AppContent>? = null

    /** Fetches the offered apps once; a failed fetch is tried again next time. */
    suspend fun loadApps(): List<AppContent>? = apps ?: withContext(Dispatchers.IO) {
        ServerJson.get<List<AppContent>>("exchange/apps", object : TypeToken<List<AppContent>>() {}.type)
    }?.also { apps = it }

    suspend fun loadDialog(context: Context, stay: AppExchangeStay, scene: String): AppExchangeDialog? {
        // Returns null when a dialog was already built, the list cannot be fetched, or stay picks
        // nothing; only a built dialog sets dialogShown.
        if (dialogShown) return null
        val apps = loadApps() ?: return null
        val content = stay.pick(context, apps) ?: return null
        dialogShown = true
        return AppExchangeDialog.newInstance(content, scene)
    }
}
