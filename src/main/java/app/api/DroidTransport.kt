package app.api

import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.dalvenex.app.core.ApiDiagnostics

/**
 * The account API's HTTP round-trip, over OkHttp: it sends PATCH, and DELETE with a body, which
 * the JDK's HttpURLConnection refuses. Blocking; callers run it on Dispatchers.IO.
 */
object DroidTransport {
    /** The same origin as every other transport in this package. */
    private const val ORIGIN = "https://server.example"

    private val JSON = "application/json".toMediaType()

    /** One client for every call. TLS goes through the platform's default trust. */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    sealed class Outcome {
        /** A reply arrived, with any status. [header] reads a response header, ignoring case. */
        class Response(val status: Int, val body: String, val headers: Headers) : Outcome() {
            fun header(name: String): String? = headers[name]
        }

        /** No reply arrived; [detail] says why. */
        class Failure(val detail: String) : Outcome()
    }

    /**
     * Sends one request to [path] on the server. Any exception, from building the URL through
     * reading the reply, becomes a [Outcome.Failure] carrying the transport detail.
     */
    fun execute(
        path: String,
        method: String,
        authorization: String?,
        headers: Map<String, String>,
        body: JSONObject?,
    ): Outcome =
        try {
            val builder = Request.Builder().url(ORIGIN + path)
            if (authorization != null) builder.header("Authorization", authorization)
            for ((name, value) in headers) builder.header(name, value)
            // Content-Type is set only when a JSON body goes out. A POST, PUT or PATCH without one
            // still carries an empty body, as OkHttp requires for those methods.
            val requestBody: RequestBody? = body?.toString()?.toByteArray()?.toRequestBody(JSON)
                ?: if (method == "POST" || method == "PUT" || method == "PATCH") ByteArray(0).toRequestBody() else null
            builder.method(method, requestBody)
            client.newCall(builder.build()).execute().use { response ->
                Log.d("ApiClient", "$method $path -> ${response.code}")
                Outcome.Response(response.code, response.body?.string().orEmpty(), response.headers)
            }
        } catch (e: Exception) {
            Log.w("ApiClient", "$method $path transport error: ${ApiDiagnostics.describe(e)}")
            Outcome.Failure(ApiDiagnostics.transportDetail(e))
        }
}
