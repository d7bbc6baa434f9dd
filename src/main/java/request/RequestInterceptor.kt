/*
 * Rebuilds each outgoing request with its User-Agent header set, replacing any value already
 * there, and passes it down the chain.
 */
package request

import android.content.Context
import common.UserAgentUtils
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the app's User-Agent with every request. */
class RequestInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", UserAgentUtils.getUserAgent(context)).build())
}
