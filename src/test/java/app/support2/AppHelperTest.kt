/*
 * Checks the loose helpers in app.support2: service setup, bounded random numbers, code-point
 * label parsing, index checks with their exact messages, and colour blending. Every case calls a
 * top-level function directly, and only the first needs a server.
 */
package app.support2

import network.RetrofitManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class AppHelperTest {
    @Test
    fun initServicesPointsRetrofitAtTheServerSetting() {
        // Only this test needs the server, so it starts one locally and stops it in finally even
        // when the assertion fails.
        val server = StubServer.start()
        try {
            initServices(RuntimeEnvironment.getApplication())
            // initServices must build Retrofit with the base URL that the running server
            // advertises.
            assertEquals(server.baseUrl(), RetrofitManager.getInstance().retrofit.baseUrl().toString())
        } finally {
            server.stop()
        }
    }

    @Test
    fun randomInRangeStaysInsideInclusiveBounds() {
        // The range ends at Int.MAX_VALUE, where an upper bound taken as last + 1 would overflow.
        // Fifty draws must all stay at or above MAX_VALUE - 1.
        repeat(50) { assertTrue(randomInRange(Int.MAX_VALUE - 1..Int.MAX_VALUE) >= Int.MAX_VALUE - 1) }
        assertEquals(7, randomInRange(7..7))
        // An empty range is rejected with IllegalArgumentException, not answered with a value.
        assertThrows(IllegalArgumentException::class.java) { randomInRange(IntRange.EMPTY) }
    }

    @Test
    fun codeSpecsAndLabels() {
        // "41,,42|x" at index 0 gives "AB": the fields before the pipe are hex code points (0x41
        // 'A', 0x42 'B'), the empty field is skipped and the text after the pipe is ignored.
        assertEquals("AB", parseLabel("41,,42|x", 0))
        assertEquals("42", getCodeSpec("41|42"))
        // The spec after the pipe wins ("41|42" gives "42"), but an empty one falls back to the
        // part before it.
        assertEquals("41", getCodeSpec("41|"))
        // One code point alone gives null, while two give the joined string.
        assertNull(parseCodePoints("41"))
        assertEquals("AB", parseCodePoints("41,42"))
    }

    @Test
    fun boundsChecksReportTheFirstBadIndex() {
        assertEquals("start index (-1) must not be negative",
            assertThrows(IndexOutOfBoundsException::class.java) { checkRangeBounds(-1, 3, 10) }.message)
        assertEquals("end index (3) must not be less than start index (5)",
            assertThrows(IndexOutOfBoundsException::class.java) { checkRangeBounds(5, 3, 10) }.message)
        assertEquals("index (2) must be less than size (2)",
            assertThrows(IndexOutOfBoundsException::class.java) { checkElementIndex(2, 2) }.message)
        // checkIndex accepts an index equal to the size and returns it, unlike checkElementIndex,
        // which rejects 2 for size 2.
        assertEquals(2, checkIndex(2, 2))
    }

    @Test
    fun blendColorsMixesInLinearSpace() {
        assertEquals(0xFF000000.toInt(), blendColors(0f, 0xFF000000.toInt(), 0xFFFFFFFF.toInt()))
        assertEquals(0xFFFFFFFF.toInt(), blendColors(1f, 0xFF000000.toInt(), 0xFFFFFFFF.toInt()))
        // The halfway mix of black and white is 0xBC (188) per channel, not 0x7F or 0x80. Channels
        // are blended as linear light and converted back, so 0.5 linear comes out near 0.735 ×
        // 255.
        assertEquals(0xFFBCBCBC.toInt(), blendColors(0.5f, 0xFF000000.toInt(), 0xFFFFFFFF.toInt()))
    }
}
