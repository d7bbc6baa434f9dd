/*
 * OkHttp interceptor that appends a fixed sign query parameter and replaces the User-Agent and
 * User-Key headers on every request before passing it down the chain.
 */
package app.net.interceptor

import app.user.UserSession
import okhttp3.Interceptor
import okhttp3.Response

class SignInterceptor(val sign: String, val userAgent: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestUrl = request.url
        val urlBuilder = requestUrl.newBuilder()
        val requestBuilder = request.newBuilder()



        // addQueryParameter appends, so a sign already on the URL stays beside this one.
        urlBuilder.addQueryParameter("sign", sign)

        requestBuilder.removeHeader("User-Agent").addHeader("User-Agent", this.userAgent)

        // Falls back to the literal "111" when no user key is set.
        requestBuilder.removeHeader("User-Key").addHeader("User-Key", UserSession.userKey ?: "111")

        val newRequest = requestBuilder.url(urlBuilder.build()).build()
        return chain.proceed(newRequest)
    }
}
