/*
 * A dialog that recommends another app, built by newInstance, which stores the AppContent as JSON
 * and the scene string in its arguments. getAppContent parses that JSON again on each call, and
 * getTrackParams pairs the scene with the app's package name for tracking.
 */
package appexchange

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import base.BaseBindingDialogFragment
import click.ScreenClickListener
import com.bralerix.plugin.manager.App
import com.bralerix.ui.dialog.appexchange.AppContent
import databinding.AppExchangeBinding
import pg.Tracking

/** Offers another app: Get opens its store page (ScreenClickListener case 11), Later closes. */
class AppExchangeDialog : BaseBindingDialogFragment<AppExchangeBinding>() {

    /**
     * Null when the arguments or the content entry are missing.
     */
    fun getAppContent(): AppContent? = arguments?.getString(KEY_CONTENT)?.let { App.gson.fromJson(it, AppContent::class.java) }

    fun getTrackParams(): Tracking.TrackParams = Tracking.TrackParams()
        .put("scene", arguments?.getString(KEY_SCENE).orEmpty())
        .put("pkg", getAppContent()?.pkg.orEmpty())

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = AppExchangeBinding.inflate(inflater, container)

    override fun initViews() {
        binding.tvName.text = getAppContent()?.name
        binding.btnGet.setOnClickListener(ScreenClickListener(this, 11))
        // dismissAllowingStateLoss lets Later close the dialog even after the host has saved its
        // state.
        binding.btnLater.setOnClickListener { dismissAllowingStateLoss() }
    }

    companion object {
        private const val KEY_CONTENT = "content"
        private const val KEY_SCENE = "scene"

        fun newInstance(content: AppContent, scene: String) = AppExchangeDialog().apply {
            arguments = bundleOf(KEY_CONTENT to App.gson.toJson(content), KEY_SCENE to scene)
        }
    }
}
