/*
 * Main-thread scope; SupervisorJob keeps one failed coroutine from cancelling the others.
 */
package app.ads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

val ScopeFactory: () -> CoroutineScope = {
    CoroutineScope(Dispatchers.Main.plus(SupervisorJob()))
}
