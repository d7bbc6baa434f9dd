/*
 * Covers the RenvaTro download page that receives a Theme from the detail page. It checks that
 * progress rises to completion, that the finished theme can be applied, that a stopped server or a
 * missing zip fails and can be retried, and that an already downloaded theme skips the download.
 * It also covers loading by key, the recommendation rows under the download and the close
 * broadcast. Themes are parsed from a stub JSON file with their zip URL replaced per test.
 * Teardown waits until both zip tasks have left the download task store before stopping the
 * server, so no download from one test runs into the next.
 */
package com.bralerix.ui.themes.download

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bralerix.plugin.manager.App
import com.bralerix.service.PackRenvaTroService
import com.bralerix.ui.themes.download.recommend.DownloadRecommendFragment
import com.bralerix.ui.themes.download.recommend.textart.RecommendTextArtActivity
import com.zalrara.kikaguide.moduleBussiness.theme.model.Theme
import download.DownloadTaskStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import theme.PlayerManager
import theme.Theme as StoreTheme
import theme.ThemeRepository
import recommendui.RecommendAdapter
import stubserver.StubServer
import util.IntentSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RenvaTroActivityTest {
    private lateinit var server: StubServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = StubServer.start()
    }

    @After
    fun stopServer() {
        val tasks = DownloadTaskStore.Holder.INSTANCE
        waitUntil { listOf(ZIP, MISSING_ZIP).all { tasks.getTask(it) == null } }
        server.stop()
    }

    /**
     * Parses the pink_love stub with the app's Gson and points its raw zip URL at the given path.
     * Passing MISSING_ZIP yields a download that the tests expect to fail.
     */
    private fun theme(zip: String = ZIP) =
        App.gson.fromJson(File("stubs/data/themes/pink_love.json").readText(), Theme::class.java)
            .apply { android_raw_zip_url = zip }

    /** The intent ThemeDetailActivity.downloadTheme builds. */
    private fun detailIntent(theme: Theme) = Intent(context, RenvaTroActivity::class.java).apply {
        // Puts the theme, the store_foryou source and the detail page name on the intent, the same
        // extras the detail page's download passes.
        putExtra("theme_object", theme)
        IntentSource.put(this, "store_foryou")
        putExtra("key_page_name", "detail")
    }

    private fun open(intent: Intent) = Robolectric.buildActivity(RenvaTroActivity::class.java, intent).setup().get()

    /**
     * Polls up to 250 rounds of 20 ms looper time plus 20 ms of sleep, then throws an
     * AssertionError.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * The action button appearing marks the end of a download, whether it succeeded or failed.
     */
    private fun RenvaTroActivity.isDone() = binding.btnAction.visibility == View.VISIBLE

    /**
     * Collects the text of every TextView under a view, depth first, so a message can be found
     * without knowing which view shows it.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun downloadStartsAndItsProgressRisesToDone() {
        // Only create() runs at first, so the progress layout can be checked and the observer
        // attached before start, resume and visible let the download report values.
        val controller = Robolectric.buildActivity(RenvaTroActivity::class.java, detailIntent(theme())).create()
        val activity = controller.get()
        val seen = ArrayList<Int>()
        activity.viewModel.progress.observeForever { seen += it }
        assertEquals(View.VISIBLE, activity.binding.progressLayout.root.visibility)
        assertEquals(View.GONE, activity.binding.btnAction.visibility)

        controller.start().resume().visible()
        waitUntil { seen.lastOrNull() == 100 }

        // Sorting must leave the list unchanged, which means progress never went down on its way
        // to 100.
        assertEquals(seen.sorted(), seen)
        assertEquals(100, activity.binding.progressLayout.progressBar.progress)
        assertEquals("100%", activity.binding.progressLayout.progressText.text.toString())
        // The finished download must leave a theme file for the pink_love package.
        assertTrue(PackRenvaTroService.themeFile(context, "com.keyboard.theme.pink_love").isFile)
    }

    @Test
    fun completionShowsDoneAndOffersApply() {
        val activity = open(detailIntent(theme()))
        waitUntil { activity.viewModel.completed.value == true }

        assertEquals(View.GONE, activity.binding.progressLayout.root.visibility)
        assertEquals(View.VISIBLE, activity.binding.btnAction.visibility)
        assertEquals("Apply", activity.binding.btnAction.text.toString())
        activity.binding.btnAction.performClick()
        // Applying must leave exactly one applied theme, the pink_love package, and close the
        // page.
        assertEquals("com.keyboard.theme.pink_love", PlayerManager.Holder.INSTANCE.getAppliedThemes().single().key)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun serverDownShowsFailureAndRetryDownloadsAgain() {
        server.stop()
        val activity = open(detailIntent(theme()))
        waitUntil { activity.isDone() }

        // With the server stopped, the failure text must appear somewhere in the window and the
        // action button must offer Download again.
        assertTrue(texts(activity.window.decorView).contains(context.getString(com.ikeyboard.theme.pink.love.R.string.download_failed)))
        assertEquals("Download again", activity.binding.btnAction.text.toString())

        server = StubServer.start()
        // Clicking retry with a running server shows the progress layout straight away and ends on
        // Apply.
        activity.binding.btnAction.performClick()
        assertEquals(View.VISIBLE, activity.binding.progressLayout.root.visibility)
        waitUntil { activity.viewModel.completed.value == true }
        assertEquals("Apply", activity.binding.btnAction.text.toString())
    }

    @Test
    fun recommendationsShowEveryRowAndLoadMoreWallpapersAtTheEnd() {
        val activity = open(detailIntent(theme()))
        val fragment = activity.supportFragmentManager.fragments.single() as DownloadRecommendFragment
        val binding = fragment.binding
        // The wallpaper row starts with 5 items, and each scroll to the bottom loads more, first
        // to 10 and then to 13.
        waitUntil { fragment.wallpaperAdapter!!.items.size == 5 }

        val rows = listOf(binding.rvTheme, binding.rvSticker, binding.rvZalleRio, binding.rvTextArt)
        // The theme row holds 3 items, its third a TYPE_MORE cell. The sticker, ZalleRio and text
        // art rows hold 5 each.
        assertEquals(listOf(3, 5, 5, 5), rows.map { it.adapter!!.itemCount })
        assertEquals(RecommendAdapter.TYPE_MORE, binding.rvTheme.adapter!!.getItemViewType(2))
        assertTrue(texts(binding.rvTheme).contains("Pink Love"))
        val cells = binding.rvTheme.layoutManager!!
        // The gap between the right edge of item 0 and the left edge of item 2 must equal the
        // fragment's smallSpacing.
        assertEquals(fragment.smallSpacing, cells.findViewByPosition(2)!!.left - cells.findViewByPosition(0)!!.right)

        binding.scrollView.scrollTo(0, 100_000)
        waitUntil { fragment.wallpaperAdapter!!.items.size == 10 }
        // Runs 100 ms of looper time between the two scrolls, once the first extra batch is in the
        // list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        binding.scrollView.scrollTo(0, 100_000)
        waitUntil { fragment.wallpaperAdapter!!.items.size == 13 }
    }

    @Test
    fun missingThemeFileFailsAndIsOfferedAgain() {
        val activity = open(detailIntent(theme(MISSING_ZIP)))
        waitUntil { activity.isDone() }

        assertEquals(true, activity.viewModel.failed.value)
        assertEquals("Download again", activity.binding.btnAction.text.toString())
        assertFalse(PlayerManager.Holder.INSTANCE.canApply("com.keyboard.theme.pink_love"))
    }

    @Test
    fun downloadedThemeOffersApplyWithoutDownloading() {
        // Recording the package in the repository's DOWNLOADED list makes the page show Apply at
        // once, with no task created for ZIP.
        ThemeRepository.save(ThemeRepository.DOWNLOADED, listOf(StoreTheme().apply { key = "com.keyboard.theme.pink_love" }))
        val activity = open(detailIntent(theme()))

        assertEquals("Apply", activity.binding.btnAction.text.toString())
        assertNull(DownloadTaskStore.Holder.INSTANCE.getTask(ZIP))
    }

    @Test
    fun openedByThemeKeyFetchesTheThemeFromTheServer() {
        // Given only a key, the page fetches the theme from the server, completes the download and
        // shows the title Pink Love.
        val activity = open(Intent(context, RenvaTroActivity::class.java).putExtra("key", "pink_love"))
        waitUntil { activity.viewModel.completed.value == true }

        assertEquals("Pink Love", activity.binding.tvTitle.text.toString())
    }

    @Test
    fun moreOpensTextArtPageOrLeavesForTheStore() {
        val activity = open(detailIntent(theme()))
        val fragment = activity.supportFragmentManager.fragments.single() as DownloadRecommendFragment
        // Waits until the fragment has a text art key, since the more action passes it on.
        waitUntil { fragment.viewModel.textArtKey.isNotEmpty() }

        // The text art row's more action opens the text art page with the key love, and the theme
        // row's more action finishes this page.
        fragment.textArtAdapter!!.listener!!.invoke()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(RecommendTextArtActivity::class.java.name, started.component!!.className)
        assertEquals("love", started.getStringExtra("key_text_art"))

        fragment.themeAdapter!!.listener!!.invoke()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closeBroadcastFromANewDetailPageClosesThisOne() {
        val activity = open(detailIntent(theme()))
        // A local broadcast of action_close_download_activity must finish the open page.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("action_close_download_activity"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    companion object {
        /**
         * Paths on the stub server; the teardown waits for both tasks to be gone.
         */
        const val ZIP = "download/files/pink_love.zip"
        const val MISSING_ZIP = "download/files/missing.zip"
    }
}
