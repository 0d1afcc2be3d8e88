package app.api

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * One request as a block for `withContext(Dispatchers.IO, HttpRequest(...))`. It goes through
 * [DroidTransport] and answers with a [ChatResponse] (status, body, every header) or, when no
 * reply arrived, a [TransportFault].
 */
class HttpRequest(
    private val path: String,
    private val method: String,
    private val authorization: String? = null,
    private val headers: Map<String, String> = emptyMap(),
    private val body: JSONObject? = null,
) : suspend (CoroutineScope) -> ErrorInfoSource {
    override suspend fun invoke(scope: CoroutineScope): ErrorInfoSource =
        when (val outcome = DroidTransport.execute(path, method, authorization, headers, body)) {
            is DroidTransport.Outcome.Response -> {
                // Header names keep their case and order; a repeated header keeps all its values.
                val map = LinkedHashMap<String, MutableList<String>>()
                for (i in 0 until outcome.headers.size) {
                    map.getOrPut(outcome.headers.name(i)) { ArrayList() }.add(outcome.headers.value(i))
                }
                ChatResponse(outcome.status, outcome.body, map)
            }
            is DroidTransport.Outcome.Failure -> TransportFault(outcome.detail)
        }
}
