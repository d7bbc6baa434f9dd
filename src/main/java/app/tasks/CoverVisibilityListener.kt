/*
 * Hides the unlock fragment's ad container while an ad cover is shown and restores it when the
 * cover hides; does nothing once the binding is gone.
 */
package app.tasks

import com.bralerix.plugin.ad.AdCoverManager
import ext.ViewUtils

/**
 * 广告遮挡状态回调，随遮挡状态切换广告容器。
 */
class CoverVisibilityListener(private val host: SelleDorUnlockFragment) : AdCoverManager.OnCoverListener {

    override fun priority(): Int = 0

    override fun onCoverShow() {
        host.bindingOrNull?.adContainer?.let { ViewUtils.gone(it) }
    }

    override fun onCoverHide() {
        host.bindingOrNull?.adContainer?.let { ViewUtils.show(it) }
    }
}
