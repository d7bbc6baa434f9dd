/*
 * Tests DiyAiHelper's shared generation state against a stub server. The tests show that status is
 * 1 while running, 2 on success and 3 on failure, and 0 on a request that was never taken. They
 * cover a full upload, poll and save, a slow upload, a dropped second request, a retry after the
 * server comes back, and an unreadable picture. DiyAiHelper holds its state across tests, so
 * cancelAll runs after each one.
 */
package app.diy.theme

import android.graphics.Color
import android.net.Uri
import android.os.Looper
import app.diy.theme.AiTestSupport.idleUntil
import appstartup.AppContextHolder
import java.io.File
import java.io.FilterInputStream
import java.time.Duration
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DiyAiHelperTest {
    /**
     * The field is nullable and mutable so the retry test can stop the server and start a new one.
     */
    private var server: StubServer? = StubServer.start()

    @After
    fun tearDown() {
        DiyAiHelper.cancelAll()
        server?.stop()
    }

    @Test
    fun generationUploadsPollsAndSavesTheResultMadeFromThePicture() {
        val item = AiTestSupport.newItem()
        DiyAiHelper.postAiRequest(item)
        assertEquals(1, DiyAiHelper.itemState.value!!.status)
        idleUntil { item.status != 1 }
        assertEquals(2, item.status)
        assertEquals(100, DiyAiHelper.progressState.value)
        assertFalse(DiyAiHelper.loadingLiveData.value!!)
        val pixel = AiTestSupport.centrePixel(item.targetUri!!)
        // RED is E0,10,10, which inverts to 1F,EF,EF: red 31 is under 40 and green 239 is over
        // 215.
        assertTrue("inverted red is cyan: ${Integer.toHexString(pixel)}", Color.red(pixel) < 40 && Color.green(pixel) > 215)
    }

    @Test
    fun anUploadOutlastingTenPollTicksIsStillPolledToTheResult() {
        val gate = CountDownLatch(1)
        val uri = Uri.parse("content://photos/slow")
        val picture = File(Uri.parse(AiTestSupport.picture()).path!!).inputStream()
        // The content uri's stream blocks every read until the gate opens, so the upload cannot
        // finish early.
        shadowOf(AppContextHolder.getInstance().context.contentResolver).registerInputStream(uri, object : FilterInputStream(picture) {
            override fun read(b: ByteArray, off: Int, len: Int): Int { gate.await(); return super.read(b, off, len) }
        })
        val item = com.quaberia.diy.theme.ai.data.DiyBgAiItem(AiTestSupport.style, uri.toString())
        DiyAiHelper.postAiRequest(item)
        // Eleven seconds of main-looper time pass while the upload is still blocked. After the
        // gate opens, the item must still reach status 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        gate.countDown()
        idleUntil { item.status != 1 }
        assertEquals(2, item.status)
    }

    @Test
    fun aSecondRequestWhileOneRunsIsDropped() {
        val first = AiTestSupport.newItem()
        DiyAiHelper.postAiRequest(first)
        val second = AiTestSupport.newItem()
        DiyAiHelper.postAiRequest(second)
        // The second item is never touched, and itemState still holds the first.
        assertEquals(0, second.status)
        assertEquals(first, DiyAiHelper.itemState.value)
    }

    @Test
    fun serverDownFailsAndRetryStartsOverWithFreshProgress() {
        server!!.stop()
        val item = AiTestSupport.newItem()
        DiyAiHelper.postAiRequest(item)
        idleUntil { item.status == 3 }
        // The wait goes on until progress passes 5, so the failed run leaves progress behind.
        idleUntil { (DiyAiHelper.progressState.value ?: 0) > 5 }

        server = StubServer.start()
        val progress = mutableListOf<Int>()
        DiyAiHelper.progressState.observeForever { progress += it }
        DiyAiHelper.postAiRequest(item)
        idleUntil { item.status == 2 }
        // observeForever first delivers the leftover value (progress[0]), so progress[1] being 1
        // shows the retry restarted its count.
        assertEquals(1, progress[1])
    }

    @Test
    fun anUnreadablePictureFailsTheGeneration() {
        // A file uri to a path that does not exist must end in status 3 with loading cleared.
        val item = com.quaberia.diy.theme.ai.data.DiyBgAiItem(AiTestSupport.style, "file:///no/such/picture.png")
        DiyAiHelper.postAiRequest(item)
        idleUntil { item.status == 3 }
        assertFalse(DiyAiHelper.loadingLiveData.value!!)
    }
}
