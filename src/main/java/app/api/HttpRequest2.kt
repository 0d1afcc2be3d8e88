/*
 * Performs one blocking HTTP exchange with the API host over a pinned connection and turns it into
 * a NetworkResult: an HttpResponse with status, body and the headers whose names are non-null, or
 * a TransportOutcome when any exception is thrown while opening, writing or reading. Once the
 * connection is open it is disconnected whether or not the exchange succeeds.
 */
package app.api

import java.net.URL
import org.dalvenex.app.core.ApiDiagnostics

/** Sends a request to the API server and returns the response, or the transport failure. */
suspend fun HttpRequest2(
    path: String,
    method: String,
    authorization: String?,
    body: ByteArray?,
    contentType: String?,
): NetworkResult = try {
    val connection = PinnedConnections.openPinnedConnection(URL("https://api.example$path"))
    try {
        connection.requestMethod = method
        authorization?.let { connection.setRequestProperty("Authorization", it) }
        connection.connectTimeout = 10000
        connection.readTimeout = 60000
        if (body != null) {
            contentType?.let { connection.setRequestProperty("Content-Type", it) }
            connection.doOutput = true
            connection.outputStream.use { it.write(body) }
        }
        val code = connection.responseCode
        // Statuses outside 200..299 read the error stream, and a null stream gives an empty body
        // instead of a failure.
        val stream = if (code in 200..299) connection.inputStream else connection.errorStream
        val responseBody = stream?.use { it.readBytes() } ?: ByteArray(0)
        android.util.Log.d("ApiClient", "$method $path -> $code")
        HttpResponse(code, responseBody, connection.headerFields.filterKeys { it != null }.mapKeys { it.key!! } as LinkedHashMap)
    } finally {
        connection.disconnect()
    }
} catch (e: Exception) {
    android.util.Log.w("ApiClient", "$method $path transport error: ${ApiDiagnostics.describe(e)}")
    TransportOutcome(ApiDiagnostics.transportDetail(e))
}
