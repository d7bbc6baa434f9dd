/*
 * Holds shared load strategies. alternate answers true to shouldLoadNext whatever has loaded and
 * whatever is still loading.
 */
package loading

import com.kk.adpack.config.AdUnit
import strategy.LoadStrategy

object LoadStrategyDefaults {
    /** Reports the load done as soon as one unit has loaded. */
    val alternate = object : LoadStrategy {
        override fun shouldLoadNext(loaded: AdUnit, loading: List<AdUnit>) = true
        override fun toString() = "alternate"
    }
}
