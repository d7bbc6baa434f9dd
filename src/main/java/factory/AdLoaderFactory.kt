/*
 * Picks the ad SDK for a unit by matching the unit's source name against the registered sources,
 * and asks that source for a loader; presenters come from the same sources.
 */
package factory

import android.app.Activity
import app.ads.log.AdUnitEventListener
import com.kk.adpack.config.AdUnit
import loader.AdLoader
import presenter.AdPresenter

/** One ad SDK: its loaders and its presenter, found by [AdUnit.source]. */
interface AdSource {
    val name: String

    fun createLoader(oid: String, adUnit: AdUnit, listener: AdUnitEventListener): AdLoader

    fun presenter(oid: String, adUnit: AdUnit, listener: AdUnitEventListener): AdPresenter
}

object AdLoaderFactory {
    val sdkSources = mutableListOf<AdSource>()

    /**
     * The first source with a matching name wins, so a name registered twice uses the earlier
     * entry.
     */
    fun source(name: String) = sdkSources.firstOrNull { it.name == name }

    /** A unit of an SDK the app does not carry fails to load. */
    fun create(oid: String, adUnit: AdUnit, listener: AdUnitEventListener): AdLoader =
        source(adUnit.source)?.createLoader(oid, adUnit, listener) ?: object : AdLoader(oid, adUnit, listener) {
            // Nothing is checked when this fallback is created; the error is reported each time
            // load is called.
            override fun load(activity: Activity) =
                listener.onAdUnitLoadError(oid, adUnit, "no ad sdk for source ${adUnit.source}")
        }
}
