/*
 * Checks that values fetched at app start reach RewardVideoManager. Before any test runs, a
 * StubServer serves a temporary directory holding remote_config.json, and its base URL goes into
 * the app.server.url system property for the app to read. The test then polls until the
 * reward-video manager reports prepared and checks its timeout.
 */
package remoteconfig

import android.os.Looper
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rewardvideo.RewardVideoManager
import stubserver.StubServer
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    companion object {
        private lateinit var server: StubServer

        /** Before the app starts: a server whose remote values hold an ad config and a reward-video timeout. */
        @BeforeClass @JvmStatic fun serve() {
            val data = Files.createTempDirectory("remote").toFile()
            // ad_config is itself a JSON string nested inside the JSON, so its inner quotes are
            // escaped. The timeout is sent as the string "5000".
            File(data, "remote_config.json").writeText("""{"ad_config": "{\"version\": 0}", "reward_video_timeout": "5000"}""")
            server = StubServer(data)
            System.setProperty("app.server.url", server.baseUrl())
        }

        /**
         * Shuts the server down once every test in the class has run.
         */
        @AfterClass @JvmStatic fun stop() = server.stop()
    }

    @Test
    fun appStartFetchesTheValuesAndTheAdListenerRefreshesTheRewardTimeout() {
        val deadline = System.currentTimeMillis() + 5_000
        // Polls for up to 5 seconds. Each round drains the main looper and then sleeps 20 ms so
        // that network threads can answer. If the deadline passes, the assertion below reports
        // whatever timeout is set by then.
        while (!RewardVideoManager.prepared && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The string "5000" in the server file must arrive as the Long 5000.
        assertEquals(5_000L, RewardVideoManager.timeoutMillis)
    }
}
