/*
 * Adapts Google Mobile Ads to the app's AdSource. The loader picks the SDK load call by the unit's
 * format and wraps each loaded ad in AdmobAd. The presenter either shows a fullscreen ad, with its
 * callback routed to the unit listener, or moves a loaded AdView into a container. Every outcome
 * is reported through AdUnitEventListener with the oid and ad unit, so callers never handle SDK
 * callbacks.
 */
package app.ads

import adcore.AdView2
import android.app.Activity
import android.view.ViewGroup
import app.ads.log.AdUnitEventListener
import cache.CachedAd
import cache.DestroyableAd
import cache.DestroyableAdView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.kk.adpack.config.AdUnit
import factory.AdSource
import loader.AdLoader
import presenter.AdPresenter

/** Google Mobile Ads: rewarded (formats 1, 3), view (4 native, 6 banner) and interstitial (the rest) ads. */
object AdmobSource : AdSource {
    override val name = "admob"

    /**
     * Only a view ad has anything to destroy, and interstitial and rewarded objects are left as
     * they are.
     */
    class AdmobAd(oid: String, adUnit: AdUnit, ad: Any) : CachedAd(oid, adUnit, ad), DestroyableAd {
        override fun destroy() {
            (ad as? AdView)?.destroy()
        }
    }

    override fun createLoader(oid: String, adUnit: AdUnit, listener: AdUnitEventListener) =
        object : AdLoader(oid, adUnit, listener) {
            override fun load(activity: Activity) {
                // Reported before the request is built, so the start event always comes before
                // that load's result.
                listener.onAdUnitLoadStarted(oid, adUnit)
                val request = AdRequest.Builder().build()
                val loaded = { ad: Any -> listener.onAdUnitLoaded(AdmobAd(oid, adUnit, ad)) }
                val failed = { error: LoadAdError -> listener.onAdUnitLoadError(oid, adUnit, error.message) }
                when (adUnit.format) {
                    1, 3 -> RewardedAd.load(activity, adUnit.value, request, object : RewardedAdLoadCallback() {
                        override fun onAdLoaded(ad: RewardedAd) = loaded(ad)
                        override fun onAdFailedToLoad(error: LoadAdError) = failed(error)
                    })
                    // A view ad loads by creating the AdView itself, and that same instance
                    // becomes the cached ad that is later moved into a container. Format 6 gets
                    // BANNER, and format 4 gets MEDIUM_RECTANGLE.
                    4, 6 -> AdView(activity).apply {
                        adUnitId = adUnit.value
                        setAdSize(if (adUnit.format == 6) AdSize.BANNER else AdSize.MEDIUM_RECTANGLE)
                        adListener = object : AdListener() {
                            // this@apply is the AdView, not the AdListener that this would
                            // otherwise mean.
                            override fun onAdLoaded() = loaded(this@apply)
                            override fun onAdFailedToLoad(error: LoadAdError) = failed(error)
                        }
                        loadAd(request)
                    }
                    else -> InterstitialAd.load(activity, adUnit.value, request, object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(ad: InterstitialAd) = loaded(ad)
                        override fun onAdFailedToLoad(error: LoadAdError) = failed(error)
                    })
                }
            }
        }

    override fun presenter(oid: String, adUnit: AdUnit, listener: AdUnitEventListener) = object : AdPresenter {
        // One callback per presenter is shared by every fullscreen ad it shows and turns SDK
        // events into unit events.
        val callback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() = listener.onAdUnitShowed(oid, adUnit)
            override fun onAdDismissedFullScreenContent() = listener.onAdUnitClosed(oid, adUnit)
            override fun onAdFailedToShowFullScreenContent(error: AdError) =
                listener.onAdUnitFailedToShow(oid, adUnit, error.message)
        }

        override fun show(activity: Activity, ad: CachedAd) {
            when (val sdkAd = ad.ad) {
                is InterstitialAd -> sdkAd.run { setFullScreenContentCallback(callback); show(activity) }
                is RewardedAd -> sdkAd.run {
                    setFullScreenContentCallback(callback)
                    // The reward lambda is the only path to onAdUnitRewardEarned, and the close
                    // arrives separately through the content callback.
                    show(activity) { listener.onAdUnitRewardEarned(oid, adUnit) }
                }
                else -> listener.onAdUnitFailedToShow(oid, adUnit, "not a fullscreen ad")
            }
        }

        override fun createAdView(parent: ViewGroup, ad: CachedAd): DestroyableAdView? {
            // An ad that is not an AdView gets a show failure and null, so nothing goes into the
            // container.
            val view = ad.ad as? AdView ?: return null.also { listener.onAdUnitFailedToShow(oid, adUnit, "not a view ad") }
            // An empty listener replaces the load listener, so a reload from refresh no longer
            // reports through the loader's lambdas.
            view.adListener = object : AdListener() {}
            (view.parent as? ViewGroup)?.removeView(view)
            // The view leaves any earlier parent first, because a view can have only one parent.
            // The container is then emptied, so the ad is its only child.
            parent.removeAllViews()
            parent.addView(view)
            listener.onAdUnitShowed(oid, adUnit)
            return object : AdView2(oid, adUnit, view) {
                override fun refresh() = view.loadAd(AdRequest.Builder().build())
                // Detaches before destroying, so the container never holds a destroyed view.
                override fun destroy() {
                    parent.removeView(view)
                    view.destroy()
                }
            }
        }
    }
}
