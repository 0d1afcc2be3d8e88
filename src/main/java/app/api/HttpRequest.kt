/*
 * Performs one HTTP exchange on the IO dispatcher over a connection from PinnedConnections and
 * returns the status, the body text and the ETag header as a Triple. Callers branch on the first
 * element. A null status means no HTTP status was obtained, and the body slot then holds
 * ApiDiagnostics.transportDetail.
 */
package app.api

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.dalvenex.app.core.ApiDiagnostics
import java.net.HttpURLConnection
import java.net.URL

/** One HTTP round-trip over a pinned connection. Transport failures come back in the tuple's body slot. */
internal suspend fun httpRequest(
    path: String,
    method: String,
    authorization: String?,
    extraHeaders: Map<String, String> = emptyMap(),
    body: JSONObject? = null,
): Triple<Int?, String, String?> =
    withContext(Dispatchers.IO) {
        try {
            val connection =
                PinnedConnections.openPinnedConnection(URL("https://server.example$path"))
            // The inner finally disconnects even when writing or reading throws, and the outer
            // catch turns that exception into the transport Triple.
            try {
                connection.requestMethod = method
                if (authorization != null) {
                    connection.setRequestProperty("Authorization", authorization)
                }
                for ((name, value) in extraHeaders) {
                    connection.setRequestProperty(name, value)
                }
                // Connecting and reading each get 10 seconds; a timeout throws and is reported
                // through the catch below as a transport error.
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                if (body != null) {
                    connection.setRequestProperty("Content-Type", "application/json")
                    // doOutput must be set before outputStream is requested so the connection
                    // sends a body. Kotlin's toByteArray encodes as UTF-8.
                    connection.doOutput = true
                    connection.outputStream.use {
                        it.write(body.toString().toByteArray())
                    }
                }
                val status = connection.responseCode
                // HttpURLConnection throws from inputStream on an error status, so non-2xx replies
                // are read from errorStream. That stream can be null, and orEmpty then gives "".
                val stream =
                    if (status in 200..299) connection.inputStream else connection.errorStream
                val responseBody = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
                Log.d("ApiClient", "$method $path -> $status")
                // The ETag element is null when the response has no ETag header.
                Triple(status, responseBody, connection.getHeaderField("ETag"))
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            Log.w("ApiClient", "$method $path transport error: ${ApiDiagnostics.describe(e)}")
            Triple(null, ApiDiagnostics.transportDetail(e), null)
        }
    }
