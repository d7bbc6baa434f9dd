/*
 * Tests how ThemeDetailViewModel chooses the detail button state for a theme key against a stub
 * server. An applied theme reads APPLIED. A theme in ThemeLocalStore reads DOWNLOADING while
 * DownloadTaskStore holds its file, and DOWNLOAD once the file is removed. A blank or unknown key
 * leaves loading set to true.
 */
package app.dralaza

import android.content.Intent
import android.os.Looper
import download.DownloadTaskStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.ThemeLocalStore
import stubserver.StubServer
import theme.PlayerManager

@RunWith(RobolectricTestRunner::class)
class ThemeDetailViewModelTest {
    private val server = StubServer.start()

    @After
    fun stop() = server.stop()

    /**
     * Starts from an intent with only the key, then drains the looper up to 250 times, stopping
     * once a button state appears or loading reads true.
     */
    private fun open(key: String) = ThemeDetailViewModel().apply {
        initFromIntent(Intent().putExtra("key", key), false)
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (buttonState.value != null || loading.value == true) return@apply
            Thread.sleep(20)
        }
    }

    @Test
    fun appliedComesBeforeTheLockAndARunningDownloadShowsAsDownloading() {
        // pink_love is applied by its package-style name before the view model opens it.
        PlayerManager.Holder.INSTANCE.apply("com.keyboard.theme.pink_love")
        assertEquals(ThemeButtonState.APPLIED, open("pink_love").buttonState.value)

        ThemeLocalStore.getInstance().add("com.keyboard.theme.sky_blue")
        // The task path must match the theme's download file for DOWNLOADING.
        DownloadTaskStore.Holder.INSTANCE.add("download/files/sky_blue.zip")
        assertEquals(ThemeButtonState.DOWNLOADING, open("sky_blue").buttonState.value)
        DownloadTaskStore.Holder.INSTANCE.remove("download/files/sky_blue.zip")
        assertEquals(ThemeButtonState.DOWNLOAD, open("sky_blue").buttonState.value)
    }

    @Test
    fun blankOrUnknownKeyIsAnError() {
        // Loading set to true is the sign of failure here, for both the empty key and an unknown
        // key.
        assertEquals(true, open("").loading.value)
        assertEquals(true, open("no_such_theme").loading.value)
    }
}
