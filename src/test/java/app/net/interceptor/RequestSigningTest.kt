/*
 * Checks the two OkHttp interceptors against a MockWebServer. TimestampSignInterceptor adds a
 * timestamp and an MD5 sign built from app key, version, device id and time. SignInterceptor adds
 * a fixed sign and no timestamp. Both send the User-Agent and User-Key headers. Each test sends
 * one request through a client holding only the interceptor, and checks what the server recorded.
 */
package app.net.interceptor

import app.user.UserSession
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class RequestSigningTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        // UserSession.userKey is global, so it is cleared before the next test.
        UserSession.userKey = null
        server.shutdown()
    }

    private fun send(interceptor: Interceptor): RecordedRequest {
        server.enqueue(MockResponse().setBody("{}"))
        val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
        // The request already has page=2, so the test can check that the interceptor keeps
        // existing query parameters.
        client.newCall(Request.Builder().url(server.url("/themes?page=2")).build()).execute().close()
        return server.takeRequest()
    }

    /**
     * The digest is written as lowercase two-digit hex per byte, giving 32 characters.
     */
    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun timestampSignInterceptorSignsAppKeyVersionDeviceAndTime() {
        val agent = ClientInfo.buildUserAgent()
        val recorded = send(TimestampSignInterceptor(agent))
        val url = recorded.requestUrl!!
        val time = url.queryParameter("timestamp")!!
        // The expected sign is the MD5 of the pairs app_key, app_version, duid and time_stamp
        // joined with no separators, using the timestamp the request actually carried.
        val expected = md5("app_keyYOUR_APP_KEYapp_version254duid${ClientInfo.deviceId}time_stamp$time")
        assertEquals(expected, url.queryParameter("sign"))
        assertEquals("2", url.queryParameter("page"))
        assertTrue(agent.startsWith("com.ikeyboard.theme.pink.love/254 (${ClientInfo.deviceId}/YOUR_APP_KEY)"))
        assertEquals(agent, recorded.getHeader("User-Agent"))
        // With no user key set, the header is "111".
        assertEquals("111", recorded.getHeader("User-Key"))
    }

    @Test
    fun timestampSignInterceptorSendsTheSignOnce() {
        val url = send(TimestampSignInterceptor("agent/1")).requestUrl!!
        // Only one sign parameter is sent.
        assertEquals(1, url.queryParameterValues("sign").size)
    }

    @Test
    fun signInterceptorSendsFixedSignAgentAndUserKey() {
        UserSession.userKey = "user-7"
        val recorded = send(SignInterceptor("fixed-sign", "agent/1"))
        assertEquals(listOf("fixed-sign"), recorded.requestUrl!!.queryParameterValues("sign"))
        // A fixed sign comes with no timestamp parameter.
        assertNull(recorded.requestUrl!!.queryParameter("timestamp"))
        assertEquals("agent/1", recorded.getHeader("User-Agent"))
        assertEquals("user-7", recorded.getHeader("User-Key"))
    }
}
