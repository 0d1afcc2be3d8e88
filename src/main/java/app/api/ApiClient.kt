/*
 * Groups the app's HTTP calls in one object. The suspend helpers send through sendRequest, which
 * runs HttpRequest on Dispatchers.IO, and then read the status and JSON body of each reply into
 * that call's own result object, with transport faults mapped separately. The blocking request and
 * the suspending requestBytes instead wrap DroidTransport and HttpRequest2 outcomes into the
 * nested Result and BytesResult types.
 */
package app.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.dalvenex.app.core.ApiDiagnostics

object ApiClient {
    /**
     * The body defaults to null for requests without a payload, such as the version check.
     */
    suspend fun sendRequest(method: String, path: String, body: JSONObject? = null): ErrorInfoSource {
        return withContext(Dispatchers.IO, HttpRequest(path, method, body = body))
    }

    suspend fun checkVersion(version: String): VersionCheck? {
        val resp = sendRequest("GET", "/api/version-check?platform=android&version=$version")
        // Only a 200 reply is parsed; any other status, a null body (body!! throws inside the try)
        // or malformed JSON falls through to the null return.
        resp.toErrorInfo()?.let { (status, body) ->
            if (status == 200) try {
                val json = JSONObject(body!!)
                // A missing, JSON-null or empty download_url becomes null, so
                // {"min_supported_version":"2.0","download_url":"","supported":false} yields
                // VersionCheck("2.0", null, false); a missing supported field throws and ends in
                // null.
                return VersionCheck(
                    json.getString("min_supported_version"),
                    if (json.isNull("download_url")) null else json.optString("download_url").ifEmpty { null },
                    json.getBoolean("supported")
                )
            } catch (_: Exception) {}
        }
        return null
    }

    suspend fun requestOtp(mode: AuthMode, email: String): Any {
        val body = JSONObject().put("email", email.trim().toString())
        return when (val resp = sendRequest("POST", mode.path, body)) {
            is TransportFault -> RequestTransportFailure(
                resp.detail,
            )

            is ChatResponse -> {
                val status = resp.status
                val responseBody = resp.body
                val retryAfterRaw = resp.firstHeaderValue("Retry-After")
                when {
                    status in 200..299 -> AuthResultSuccess
                    status == 400 -> EmailBadRequest
                    // Retry-After is read only as whole seconds: "30" gives 30, while an HTTP-date
                    // or an absent header gives null.
                    status == 429 -> RequestRateLimited(
                        if (retryAfterRaw != null) retryAfterRaw.toIntOrNull() else null,
                    )

                    // A 503 counts as EmailUnavailable only when the body is JSON whose code is
                    // the string email_unavailable; an unreadable body or any other code is
                    // reported as a generic failure.
                    status == 503 -> if ((try { responseBody?.let { JSONObject(it).opt("code") } } catch (_: Exception) { null }) == "email_unavailable") EmailUnavailable else FailedFault(
                        ApiDiagnostics.failureDetail(
                            status,
                            responseBody,
                        ),
                    )

                    else -> FailedFault(
                        ApiDiagnostics.failureDetail(
                            status,
                            responseBody,
                        ),
                    )
                }
            }
        }
    }

    suspend fun verifyOtp(email: String, code: String): Any {
        // Both the email and the code are trimmed, so a pasted code with surrounding spaces is
        // sent without them.
        val body = JSONObject().put("email", email.trim().toString()).put("code", code.trim().toString())
        return when (val resp = sendRequest("POST", "/api/otp/verify", body)) {
            is TransportFault -> VerifyTransportFailure(
                resp.detail,
            )

            is ChatResponse -> {
                val status = resp.status
                val responseBody = resp.body
                val retryAfterRaw = resp.firstHeaderValue("Retry-After")
                when {
                    status in 200..299 -> {
                        // The token must be a JSON string; a numeric token, a missing key or an
                        // unparseable body leaves it null and turns the 2xx into VerifyFailed.
                        val token = try { responseBody?.let { JSONObject(it).opt("token") } as? String } catch (_: Exception) { null }
                        if (token != null) VerifiedResult(token)
                        else VerifyFailed(
                            "Server answered HTTP $status but the token could not be read.",
                        )
                    }
                    // Unlike requestOtp, there is no special 503 case here; every status other
                    // than 2xx, 400 and 429 goes to VerifyFailed with diagnostics.
                    status == 400 -> OtpRejected
                    status == 429 -> OtpRateLimited(retryAfter = if (retryAfterRaw != null) retryAfterRaw.toIntOrNull() else null)
                    else -> VerifyFailed(
                        ApiDiagnostics.failureDetail(
                            status,
                            responseBody,
                        ),
                    )
                }
            }
        }
    }

    /** What [request] gives: a reply with any status, or no reply at all. */
    sealed class Result {
        data class Returned(val status: Int, val body: String) : Result()
        data class Failed(val detail: String) : Result()
    }

    /** What [requestBytes] gives: the raw reply with its headers, or no reply at all. */
    sealed class BytesResult {
        /**
         * This is a plain class rather than a data class, so equals compares instances and does
         * not look at the body contents.
         */
        class Returned(val status: Int, val body: ByteArray, val headers: Map<String, List<String>>) : BytesResult()
        data class Failed(val detail: String) : BytesResult()
    }

    /** One JSON round-trip through [DroidTransport] (blocking; callers run it on Dispatchers.IO). */
    fun request(
        path: String,
        method: String,
        authorization: String?,
        headers: Map<String, String>,
        body: JSONObject?,
    ): Result =
        when (val outcome = DroidTransport.execute(path, method, authorization, headers, body)) {
            is DroidTransport.Outcome.Response -> Result.Returned(outcome.status, outcome.body)
            is DroidTransport.Outcome.Failure -> Result.Failed(outcome.detail)
        }

    /** One byte round-trip through [HttpRequest2]; the body and its Content-Type are optional. */
    suspend fun requestBytes(
        path: String,
        method: String,
        authorization: String?,
        body: ByteArray?,
        contentType: String?,
    ): BytesResult =
        when (val result = HttpRequest2(path, method, authorization, body, contentType)) {
            is HttpResponse -> BytesResult.Returned(result.status, result.body, result.headers as Map<String, List<String>>)
            is TransportOutcome -> BytesResult.Failed(result.detail)
        }
}
