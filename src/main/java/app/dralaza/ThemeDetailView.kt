/*
 * Defines the theme detail screen as a ViewBinding with named display states. The nested
 * ThemeDetailActivityView implements it by inflating ThemeDetailBinding from an activity. Each
 * state method only toggles views through ViewUtils, Glide or snackbars and toasts, so callers
 * decide the order. onShown and onHidden add and remove the ad cover in pairs. All action buttons
 * share one click callback, and setOnActionClick sets it.
 */
package app.dralaza

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.ikeyboard.theme.pink.love.R
import com.zalrara.kikaguide.moduleBussiness.theme.model.Theme
import com.bralerix.plugin.ad.AdCoverManager
import ext.ViewUtils
import me.SubscribeConfigManager
import util.ClickUtils
import rj.AdManager
import yj.ThemeDetailBinding

abstract class ThemeDetailView : ViewBinding {
    abstract fun showDefault()
    abstract fun bindTheme(theme: Theme)
    abstract fun showReady()
    abstract fun showIdle()
    abstract fun setLoading(loading: Boolean)
    abstract fun setDownloadProgress(progress: Int)
    abstract fun showDownloading()
    abstract fun showDownloadCompleted()
    abstract fun showActionButton()
    abstract fun refreshActions()
    abstract fun showDownloadFailed()
    abstract fun showNetworkError(onAction: () -> Unit)
    abstract fun setOnActionClick(callback: () -> Unit)
    abstract fun loadAd()
    abstract fun getIconView(): ImageView

    /**
     * These do nothing by default, so subclasses override them only when showing or hiding the
     * screen needs side effects.
     */
    open fun onShown() {}
    open fun onHidden() {}

    class ThemeDetailActivityView(private val activity: Activity) : ThemeDetailView() {
        /**
         * The binding is inflated once with the activity's inflater and no parent, and getRoot
         * exposes its root.
         */
        private val binding = ThemeDetailBinding.inflate(activity.layoutInflater)

        override fun getRoot(): ConstraintLayout = binding.root

        /**
         * This returns the binding's closeIV, not iconIV.
         */
        override fun getIconView(): ImageView = binding.closeIV

        override fun onShown() {
            AdCoverManager.addCover()
        }

        override fun onHidden() {
            AdCoverManager.removeCover()
        }

        /**
         * This is the fallback when no theme is bound: stock drawables and the app name replace
         * theme data, both download buttons give way to tvAction, and the final
         * showDownloadCompleted shows the completion mark and hides the loading bar.
         */
        override fun showDefault() {
            val ctx = root.context ?: return
            binding.iconIV.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_notif))
            binding.promotionIV.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.keyboard_preview))
            binding.nameTV.text = ctx.getString(com.zalrara.modulesystem.R.string.app_name)
            ViewUtils.hide(binding.descTV)
            ViewUtils.hide(binding.tvDownload)
            ViewUtils.hide(binding.tvSubscribeDownload)
            ViewUtils.show(binding.tvAction)
            resetProgress()
            showDownloadCompleted()
        }

        override fun bindTheme(theme: Theme) {
            // The icon falls back in order. A non-empty pushIcon is used as is. An empty pushIcon
            // falls back to icon, then to previewCompress. A null pushIcon goes straight to
            // previewCompress. For example, pushIcon "" with icon null loads previewCompress.
            val icon = theme.pushIcon?.ifEmpty { theme.icon ?: theme.previewCompress } ?: theme.previewCompress
            Glide.with(binding.iconIV).load(icon).into(binding.iconIV)
            // The placeholder drawable stays visible until the preview image loads.
            Glide.with(binding.promotionIV)
                .load(theme.preview)
                .placeholder(R.drawable.promotion_theme_placeholder)
                .into(binding.promotionIV)
            binding.nameTV.text = theme.name
            ViewUtils.show(binding.descTV)
        }

        override fun showReady() {
            ViewUtils.hide(binding.descTV)
            ViewUtils.show(binding.tvAction)
            ViewUtils.show(binding.ivDownloadComplete)
            resetProgress()
        }

        /**
         * This hides every action button and the completion mark and shows the loading bar and
         * both progress views, so no button is clickable meanwhile.
         */
        override fun showIdle() {
            ViewUtils.hide(binding.descTV)
            ViewUtils.hide(binding.ivDownloadComplete)
            ViewUtils.hide(binding.tvAction)
            ViewUtils.hide(binding.tvDownload)
            ViewUtils.hide(binding.tvSubscribeDownload)
            ViewUtils.show(binding.loadingBar)
            ViewUtils.show(binding.pbDownloadPercent)
            ViewUtils.show(binding.tvDownloadPercent)
        }

        override fun setLoading(loading: Boolean) {
            binding.loadingBar.visibility = if (loading) View.VISIBLE else View.GONE
        }

        /**
         * There is no range check here, so callers must pass 0 to 100. For example, 42 gives bar
         * 42 and text "42%".
         */
        override fun setDownloadProgress(progress: Int) {
            binding.pbDownloadPercent.progress = progress
            binding.tvDownloadPercent.text = "$progress%"
        }

        /**
         * This zeroes the bar and text and hides only the text, leaving the bar's visibility
         * unchanged.
         */
        override fun showDownloading() {
            binding.pbDownloadPercent.progress = 0
            binding.tvDownloadPercent.text = "0%"
            ViewUtils.hide(binding.tvDownloadPercent)
        }

        override fun showDownloadCompleted() {
            ViewUtils.show(binding.ivDownloadComplete)
            ViewUtils.hide(binding.loadingBar)
        }

        /**
         * Subscribers see tvSubscribeDownload and others see tvDownload. Subscription is read on
         * every call, so refreshActions picks up changes.
         */
        override fun showActionButton() {
            ViewUtils.hide(binding.tvAction)
            if (SubscribeConfigManager.isSubscribed()) {
                ViewUtils.hide(binding.tvDownload)
                ViewUtils.show(binding.tvSubscribeDownload)
            } else {
                ViewUtils.hide(binding.tvSubscribeDownload)
                ViewUtils.show(binding.tvDownload)
            }
            resetProgress()
        }

        override fun refreshActions() {
            showActionButton()
        }

        override fun showDownloadFailed() {
            Snackbar.make(root, R.string.download_failed, Snackbar.LENGTH_SHORT).show()
        }

        /**
         * onAction runs right after the toast is queued, not when the user acts on it.
         */
        override fun showNetworkError(onAction: () -> Unit) {
            Toast.makeText(root.context, R.string.connection_error_network, Toast.LENGTH_SHORT).show()
            onAction()
        }

        /**
         * All three buttons invoke the same callback, so whichever one is visible triggers the
         * action. Calling this again replaces the earlier listeners.
         */
        override fun setOnActionClick(callback: () -> Unit) {
            binding.tvAction.setOnClickListener(ClickUtils.ClickListenerAdapter { callback() })
            binding.tvDownload.setOnClickListener(ClickUtils.ClickListenerAdapter { callback() })
            binding.tvSubscribeDownload.setOnClickListener(ClickUtils.ClickListenerAdapter { callback() })
        }

        override fun loadAd() {
            AdManager.adLoader.load(binding.adContainer, activity)
        }

        /**
         * This hides the progress views only. Their values persist until showDownloading or
         * setDownloadProgress writes new ones.
         */
        fun resetProgress() {
            ViewUtils.hide(binding.pbDownloadPercent)
            ViewUtils.hide(binding.tvDownloadPercent)
        }
    }
}
