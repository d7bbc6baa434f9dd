/*
 * Talks to the AI server through one shared OkHttp client: upload posts the image with type,
 * prompt and style, and queryResult asks by prompt id. Both run the blocking call on the IO
 * dispatcher and parse the body with Gson.
 */
package app.ai

import com.bralerix.data.ai.data.AiRequestData
import com.bralerix.plugin.manager.App
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ServerSettings
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/** The AI-generation server: takes a picture and the style, then answers with the result's URL once it is made. */
object AiDrawDataSource {
    class UploadResponse(val success: Boolean, val data: String?)
    class QueryResponse(val url: String?, val isFailed: Boolean)

    private val client = OkHttpClient()

    /** Null when the server cannot be reached. */
    suspend fun upload(request: AiRequestData, file: File): UploadResponse? {
        /**
         * HttpUrl's builder encodes each query value, so a prompt containing spaces or symbols
         * arrives unchanged.
         */
        val url = (ServerSettings.baseUrl + "ai/upload").toHttpUrl().newBuilder()
            .addQueryParameter("type", request.type)
            .addQueryParameter("prompt", request.prompt)
            .addQueryParameter("style", request.style)
            .build()
        return call(Request.Builder().url(url).post(file.asRequestBody("image/*".toMediaType())).build())
    }

    suspend fun queryResult(promptId: String): QueryResponse? =
        call(Request.Builder().url(ServerSettings.baseUrl + "ai/result/" + promptId).build())

    private suspend inline fun <reified T> call(request: Request): T? = withContext(Dispatchers.IO) {
        try {
            client.newCall(request).execute().use {
                // A non-2xx status gives null, just as an IOException does, while other exceptions
                // such as malformed JSON still propagate.
                if (it.isSuccessful) App.gson.fromJson(it.body!!.string(), T::class.java) else null
            }
        } catch (e: IOException) {
            null
        }
    }
}
