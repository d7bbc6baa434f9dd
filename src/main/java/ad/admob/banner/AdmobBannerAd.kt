/*
 * Wraps a Google Mobile Ads banner view behind the AdView2 contract. show must run first: it moves
 * the banner into the given parent, hooks paid-event reporting and sets isShown. refresh checks
 * isShown before sending a collapsible or plain request, and destroy clears it so later refresh
 * calls do nothing.
 */
package ad.admob.banner

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.kk.adpack.config.AdUnit
import com.kk.adpack.config.BannerExtra
import et.hLog
import kd.AdView2

class AdmobBannerAd(
    private val adView: AdView,
    oid: String,
    adUnit: AdUnit,
) : AdView2(oid, adUnit) {
    /**
     * Read on each refresh; a null value or a bannerType other than 1 leads to a plain request.
     */
    var extra: BannerExtra? = null
    private var isShown: Boolean = false
    private var delegateOid: String? = null


    override fun destroy() {
        isShown = false
        adView.destroy()
    }

    override fun refresh() {
        super.refresh()
        hLog { "AdView-Admob: onRefresh: isShown: $isShown" }
        // Calls made before show, after destroy, or while a request is still loading return
        // without reloading.
        if (!isShown) return
        val hasLoading = adView.isLoading()
        hLog { "AdView-Admob: onRefresh: hasLoading: $hasLoading" }
        if (hasLoading) return
        val bannerType = extra?.bannerType ?: 0
        hLog { "AdView-Admob: onRefresh: extra: $extra" }
        if (bannerType == 1) { // 折叠类型
            hLog { "AdView-Admob: refreshCollapsible: $oid, $adUnit" }

            if (extra == null) {
                refreshNormal()
            } else {
                val extras = Bundle().apply {
                    putString("collapsible", extra?.keyOrientation)
                }
                val request = AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                    .build()
                adView.loadAd(request)
            }
        } else { // normal
            refreshNormal()
        }
    }

    override fun show(parent: ViewGroup) {
        // A view can have only one parent, so the banner is detached from any earlier container
        // before addView, which would otherwise throw.
        parent.removeAllViews()
        val parentView = adView.parent
        parentView?.let {
            val parentView = it as ViewGroup
            parentView.removeView(adView)
        }
        // Each paid event is forwarded to report with the current time, currency code and value in
        // micros.
        adView.setOnPaidEventListener {
            report(
                true, System.currentTimeMillis(),
                it.currencyCode,
                it.valueMicros,
                null
            )

        }
        parent.addView(adView)

        adView.setVisibility(View.VISIBLE)
        parent.visibility = View.VISIBLE
        isShown = true
    }

    private fun refreshNormal() {
        hLog { "AdView-Admob: refreshNormal: $oid, $adUnit" }
        val request = AdRequest.Builder().build()
        adView.loadAd(request)
    }

    override fun toString(): String {
        return "AdView-Admob: , ${super.toString()}"
    }

    override fun setDelegateOid(delegateOid: String) {
        this.delegateOid = delegateOid
    }
}
