/*
 * OkHttp interceptor that signs each request with an MD5 digest of the app key, version, device id
 * and current millisecond timestamp. It adds the timestamp and the digest as query parameters. It
 * also replaces the User-Agent and User-Key headers, as SignInterceptor does.
 */
package app.net.interceptor

import android.text.TextUtils
import app.user.UserSession
import util.Md5
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class TimestampSignInterceptor(val userAgent: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val originalHttpUrl = original.url
        val httpUrlBuilder = originalHttpUrl.newBuilder()
        val requestBuilder = original.newBuilder()
        // Read once so that the digest and the timestamp parameter carry the same value.
        val timeStamp = System.currentTimeMillis().toString()
        // Names and values are joined with no separators, for example "time_stamp" followed
        // directly by the millisecond digits.
        val sign =
            String.format(
                Locale.ENGLISH,
                "app_key%1\$sapp_version%2\$sduid%3\$stime_stamp%4\$s",
                "YOUR_APP_KEY",
                "254",
                ClientInfo.deviceId,
                timeStamp
            )

        val signStr = Md5.hex(sign)



        // If the digest is empty, neither parameter is added and the request still proceeds with
        // only the header changes.
        if (!TextUtils.isEmpty(signStr)) {
            httpUrlBuilder.addQueryParameter("timestamp", timeStamp)
            httpUrlBuilder.addQueryParameter("sign", signStr)
        }
        requestBuilder.removeHeader("User-Agent").addHeader("User-Agent", this.userAgent)

        // Uses the literal "111" when the session has no user key.
        requestBuilder.removeHeader("User-Key").addHeader("User-Key", UserSession.userKey ?: "111")

        val request = requestBuilder.url(httpUrlBuilder.build()).build()
        return chain.proceed(request)
    }
}
