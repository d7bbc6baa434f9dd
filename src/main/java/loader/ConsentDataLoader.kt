/*
 * Launches work on a main-thread scope that lasts as long as this object and is never cancelled
 * here. load fetches the exchange apps only while the given fragment manager is not destroyed.
 */
package loader

import androidx.fragment.app.FragmentManager
import exchange.ExchangeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Runs the home screen's loading that follows the consent request on the main thread: the app-exchange offer is fetched ahead of the back press. */
object ConsentDataLoader {
    private val scope = MainScope()

    fun launch(block: suspend CoroutineScope.() -> Unit) = scope.launch(block = block)

    suspend fun load(manager: FragmentManager) {
        if (!manager.isDestroyed) ExchangeManager.loadApps()
    }
}
