/*
 * Downloads one theme and switches its page between a progress view and an action button. The
 * theme comes from the intent or, failing that, from the server by its "key". showTheme stores the
 * theme's package name and zip URL in the view model and starts the download unless the theme is
 * already installed. startDownload hands the URL to the download service and starts a 100 ms poll
 * whose refresh reads the task store: it passes on progress while a task exists, then sets
 * completed or failed once the task is gone. The view model's LiveData feed the handler classes,
 * which call showActionView and showDownloadingView.
 */
package com.bralerix.ui.themes.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.dralaza.ThemeButtonState
import base.BindingActivity
import com.bralerix.service.PackRenvaTroService
import com.bralerix.ui.themes.download.recommend.DownloadRecommendFragment
import com.ikeyboard.theme.pink.love.R
import com.zalrara.kikaguide.moduleBussiness.theme.model.Theme
import databinding.ThemeDownloadBinding
import download.DownloadTaskStore
import host.DownloadHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ServerJson
import renvatro.CompleteHandler
import renvatro.DownloadStateHandler
import renvatro.FailureHandler
import renvatro.ProgressHandler
import renvatro.ProgressPollTask
import renvatro.Refreshable
import renvatro.RenvaTroViewModel
import theme.PlayerManager
import theme.ThemeRepository
import util.IntentSource
import java.util.Timer

/**
 * The theme download page: downloads the theme given as "theme_object" (or fetched by its "key"), shows its progress
 * through a poll of the download task, then offers apply, or download again after a failure; recommendations below.
 */
class RenvaTroActivity : BindingActivity<ThemeDownloadBinding>(), Refreshable, DownloadHost {

    /**
     * Holds the theme, its id and URL, the button state, and the progress, completed and failed
     * LiveData that refresh writes.
     */
    val viewModel by viewModels<RenvaTroViewModel>()
    val _binding: ThemeDownloadBinding? get() = bindingOrNull
    /**
     * Non-null only while a download is being polled; refresh treats null as stopped, so ticks
     * that arrive after the cancel do nothing.
     */
    private var pollTimer: Timer? = null

    /**
     * Lets other code close this page with a local broadcast of "action_close_download_activity";
     * it is registered in initView and unregistered in onDestroy.
     */
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = finish()
    }

    override fun createBinding() = ThemeDownloadBinding.inflate(layoutInflater)

    override fun handleIntent() {
        @Suppress("DEPRECATION")
        viewModel.theme = intent.getSerializableExtra("theme_object") as Theme?
        viewModel.downloadSource = IntentSource.get(intent)
        viewModel.pageName = intent.getStringExtra("key_page_name").orEmpty()
    }

    override fun initView() {
        binding.btnAction.setOnClickListener {
            // The same button applies the theme when the state is APPLY and otherwise starts the
            // download, or retries it after a failure.
            if (viewModel.state.value == ThemeButtonState.APPLY) applyTheme() else startDownload()
        }
        // After a recreation the fragment manager restores the fragment itself, so adding another
        // here would stack a second copy.
        if (supportFragmentManager.findFragmentById(R.id.recommend_container) == null) {
            val fragment = DownloadRecommendFragment()
            fragment.arguments = bundleOf("key_page_name" to viewModel.pageName)
            supportFragmentManager.beginTransaction().replace(R.id.recommend_container, fragment).commit()
        }
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(closeReceiver, IntentFilter("action_close_download_activity"))
    }

    override fun observeViewModel() {
        viewModel.observableState.observe(this, Observer(DownloadStateHandler(this)))
        viewModel.progress.observe(this, Observer(ProgressHandler(this)))
        viewModel.failed.observe(this, Observer(FailureHandler(this)))
        viewModel.completed.observe(this, Observer(CompleteHandler(this)))
    }

    override fun initData() {
        val theme = viewModel.theme
        // A theme passed in the intent skips the network fetch.
        if (theme != null) return showTheme(theme)
        // With neither a theme nor a key there is nothing to show, so the page closes.
        val key = intent.getStringExtra("key") ?: return finish()
        lifecycleScope.launch {
            val fetched = withContext(Dispatchers.IO) { ServerJson.get<Theme>("themes/$key", Theme::class.java) }
            // A failed fetch, which returns null, also closes the page.
            if (fetched == null) finish() else showTheme(fetched)
        }
    }

    private fun showTheme(theme: Theme) {
        viewModel.theme = theme
        viewModel.themeId = theme.pkg_name.orEmpty()
        viewModel.themeKey = theme.android_raw_zip_url
        binding.tvTitle.text = theme.name
        viewModel.trackDownloadPage("show")
        viewModel.updateDownloadState()
        // An installed theme goes straight to the apply button; any other state starts the
        // download at once.
        if (viewModel.state.value != ThemeButtonState.APPLY) startDownload()
    }

    private fun startDownload() {
        // Without a zip URL there is nothing to download, and the call does nothing.
        val url = viewModel.themeKey ?: return
        PackRenvaTroService.startDownload(this, viewModel.theme?.name.orEmpty(), url, viewModel.themeId)
        viewModel.updateDownloadState()
        // Cancelling the old timer first keeps a retry from running two polls at once.
        pollTimer?.cancel()
        // The first poll runs at once and the next every 100 ms, until refresh finds the task
        // gone.
        pollTimer = Timer().apply { schedule(ProgressPollTask(this@RenvaTroActivity), 0, 100) }
    }

    /** One poll of the download: its progress while the task runs, then completion or failure. */
    override fun refresh() {
        val timer = pollTimer ?: return
        val task = DownloadTaskStore.Holder.INSTANCE.getTask(viewModel.themeKey)
        // A task still in the store means the download is running, so only its progress is passed
        // on.
        if (task != null) {
            viewModel.progress.value = task.progress
            return
        }
        timer.cancel()
        pollTimer = null
        // Once the task is gone, the installed state decides the outcome: APPLY means success with
        // progress set to 100, and any other state means failure, which brings up the retry
        // button.
        viewModel.updateDownloadState()
        if (viewModel.state.value == ThemeButtonState.APPLY) {
            viewModel.progress.value = 100
            viewModel.completed.value = true
        } else {
            viewModel.failed.value = true
        }
    }

    private fun applyTheme() {
        // first expects a downloaded theme with this key, which the APPLY state stands for, and
        // throws if none matches.
        val downloaded = ThemeRepository.load(ThemeRepository.DOWNLOADED).first { it.key == viewModel.themeId }
        PlayerManager.Holder.INSTANCE.apply(downloaded)
        viewModel.trackDownloadPage("apply")
        finish()
    }

    fun showActionView() {
        binding.progressLayout.root.visibility = View.GONE
        binding.btnAction.visibility = View.VISIBLE
        // The label follows the state: apply after a success, retry after a failure.
        binding.btnAction.setText(
            if (viewModel.state.value == ThemeButtonState.APPLY) R.string.download_apply else R.string.download_retry
        )
    }

    fun showDownloadingView() {
        binding.btnAction.visibility = View.GONE
        binding.progressLayout.root.visibility = View.VISIBLE
    }

    /** A "more" of the recommendations leads back to the store this page was opened from. */
    override fun onRecommendAction() = finish()

    override fun onDestroy() {
        // Stops the poll so that no tick reaches a destroyed page.
        pollTimer?.cancel()
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(closeReceiver)
        super.onDestroy()
    }
}
