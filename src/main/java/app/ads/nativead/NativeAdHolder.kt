package app.ads.nativead

import adview.AdView2
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.nativead.NativeAd
import com.kk.adpack.config.AdUnit
import paid.PaidEventCallback
import renderer.AdRendererRegistry

class NativeAdHolder(private val nativeAd: NativeAd, oid: String, adUnit: AdUnit) : AdView2(oid, adUnit) {
	override fun render(container: ViewGroup) {
		// Paid events are reported under the delegate oid once setDelegateOid has run, otherwise
		// under this holder's own oid.
		val eventOid = delegateOid ?: oid

		// With no renderer for this style, nothing is drawn and the container keeps its current
		// children.
		val renderer = AdRendererRegistry.getRenderer(adUnit.style) ?: return

		nativeAd.setOnPaidEventListener(PaidEventCallback(eventOid, this))

		val ad = nativeAd

		val binding = renderer.createBinding(container)

		// 设置媒体资源的缩放类型
		val scaleType = renderer.mediaScaleType()

		// 包含将在容器中显示的 AdView
		container.removeAllViews()
		val root = binding.root
		(root.parent as? ViewGroup)?.removeView(root)
		container.addView(root)
		container.visibility = View.VISIBLE

		// 设置用于渲染广告各种内容的视图。
		// 必须设置头字段并且与广告内容一起使用。 所有其他资产都是可选的。
		val nativeAdView = binding.adView()
		val mediaContainer = binding.mediaView
		val headlineView = binding.headlineView()
		val descView = binding.bodyView()
		val ctaView = binding.callToActionView()
		val iconView = binding.iconView()
		val priceView = binding.priceView()
		val extraView = binding.extraView()
		val storeView = binding.storeView()
		val advertiserView = binding.advertiserView()

		nativeAdView.mediaView = mediaContainer
		nativeAdView.headlineView = headlineView
		nativeAdView.bodyView = descView
		nativeAdView.callToActionView = ctaView
		nativeAdView.iconView = iconView
		// Price, rating, store and advertiser views are deliberately left unregistered with the ad
		// view.
		nativeAdView.priceView = null
		nativeAdView.starRatingView = null
		nativeAdView.storeView = null
		nativeAdView.advertiserView = null

		// 某些资产保证存在，可以无条件使用。
		headlineView.text = ad.headline

		// 设置媒体视图的 mediaContent。
		mediaContainer?.let {
			ad.mediaContent?.let { content ->
				mediaContainer.setMediaContent(content)
			}

			val mediaLayoutParams = mediaContainer.layoutParams
			// If the layout height is wrap_content, apply aspect rate programmatically.
			// Otherwise, use the specified scale type.
			if (mediaLayoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
				// Derive the height from the laid-out width.
				mediaContainer.post {
					mediaLayoutParams.height = (mediaContainer.width / 1.92).toInt()
					// Assigning the params again makes the view lay out with the new height.
					mediaContainer.layoutParams = mediaLayoutParams
				}
			} else {
				mediaContainer.setImageScaleType(scaleType)
			}
		}

		// These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
		// check before trying to display them.
		if (ad.body == null) {
			// INVISIBLE keeps the view's space so the layout does not shift, unlike the icon,
			// which uses GONE.
			descView.visibility = View.INVISIBLE
		} else {
			descView.visibility = View.VISIBLE
			descView.text = ad.body
		}
		if (ad.callToAction == null) {
			ctaView.visibility = View.INVISIBLE
		} else {
			ctaView.visibility = View.VISIBLE
			ctaView.text = ad.callToAction
		}

		val icon = ad.icon
		if (icon == null) {
			iconView?.visibility = View.GONE
		} else {
			iconView?.setImageDrawable(icon.drawable)
			iconView?.visibility = View.VISIBLE
		}

		// The remaining optional assets are read but not displayed.
		ad.price
		ad.store
		ad.starRating
		ad.advertiser

		// 必须在所有内容渲染后调用此方法。
		nativeAdView.setNativeAd(ad)
	}

	private var delegateOid: String? = null

	override fun setDelegateOid(oid: String) {
		delegateOid = oid
	}

	override fun destroy() {
		nativeAd.destroy()
	}
}
