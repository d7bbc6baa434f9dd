/*
 * shouldLoadNext is true when no unit still loading outranks the loaded one: loaded priority 2
 * with priority 3 loading gives false, and with only 1 or nothing loading gives true.
 */
package drawer

import com.kk.adpack.config.AdUnit
import strategy.LoadStrategy

object FooterDrawer {
    /** Reports the load done once no unit of higher priority is still loading. */
    val defaultLoadStrategy = object : LoadStrategy {
        override fun shouldLoadNext(loaded: AdUnit, loading: List<AdUnit>) =
            loading.none { it.priority > loaded.priority }
        override fun toString() = "bestFirst"
    }
}
