/*
 * Wraps the account, family and location-history endpoints for the app, turning each HTTP exchange
 * into a sealed result the caller can switch on. Each public suspend function builds a JSON body
 * and passes it to the private send helper. It then maps the transport outcome: a DroidTransport
 * Failure becomes a transport-style error, and a Response is sorted by status code, then by a
 * `code` or field in the JSON body where one status covers several cases. A Response with status 0
 * is treated as no reply at all. The non-suspending parse functions hold the pure status-and-body
 * mapping and are shared by the request functions. The object keeps no state, and the session
 * token is passed into each call.
 */
package app.api

import android.content.Context
import android.provider.Settings
import java.time.OffsetDateTime
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.dalvenex.app.core.ApiDiagnostics
import org.dalvenex.app.core.HistoryCursor
import org.dalvenex.app.core.HistoryPaging
import org.dalvenex.app.core.LocationFix
import org.dalvenex.app.core.ReportOutcome
import app.api.AuthError as ResetOutcome
import app.api.AuthResponse as VerifyOutcome
import app.api.AuthResult as SignUpOutcome
import app.api.ChatResult as CreateFamilyOutcome
import app.api.ConnectResult as LoginOutcome
import app.api.ErrorResult as SessionsOutcome
import app.api.FetchResult as MultiDeviceOutcome
import app.api.MembershipResult as MembershipOutcome
import app.api.ReportResult as ConsentOutcome
import app.api.RoomUseCases as MeOutcome

/** Family API - maps raw endpoint outcomes onto lib-core types. */
object AccountApi {

    /** Runs one API request on the IO dispatcher; the session token goes out as `Authorization: Token …`. */
    private suspend fun send(
        path: String,
        method: String = "POST",
        token: String? = null,
        body: JSONObject? = null,
    ): DroidTransport.Outcome {
        // A null token sends no authorization value at all, while a token "abc" goes out as "Token
        // abc".
        val authorization = token?.let { "Token $it" }
        // The transport call runs on the IO dispatcher, so a caller on the main thread only
        // suspends until the outcome returns.
        return withContext(Dispatchers.IO) {
            DroidTransport.execute(path, method, authorization, emptyMap(), body)
        }
    }

    // ── Reports ──────────────────────────────────────────────────────────────

    /** Maps the reply to a location report onto a [ReportOutcome]. */
    fun parseReportOutcome(status: Int, body: String, retryAfter: String?): ReportOutcome {
        // An empty or non-JSON body yields null instead of throwing, so every status branch below
        // must cope with a missing object.
        val json = try {
            JSONObject(body)
        } catch (e: Exception) {
            null
        }
        // Only 201 counts as accepted; a 200 or any other 2xx, and also status 0, fall to the else
        // branch as ServerOrTransportError.
        return when (status) {
            201 -> {
                // On 201, a missing or unreadable body counts as a plain acceptance with no
                // refused points.
                val rejected = json?.optJSONArray("rejected")
                // Indices of the refused points; entries without a usable index are skipped.
                val indices = buildList {
                    // Example: rejected [{index:2},{note:1},{index:5}] gives [2, 5]; the middle
                    // entry falls back to -1 and is dropped, as is any entry that is not an
                    // object.
                    for (i in 0 until (rejected?.length() ?: 0)) {
                        val index = rejected?.optJSONObject(i)?.optInt("index", -1) ?: -1
                        if (index >= 0) add(index)
                    }
                }
                ReportOutcome.Accepted(indices)
            }
            // A 403 is split by the body's `code`; an unreadable body or an unknown code ends in
            // ForbiddenUnrecognised.
            403 -> when (json?.optString("code")) {
                "sharing_paused" -> ReportOutcome.SharingPaused
                "unknown_device" -> ReportOutcome.UnknownDevice
                else -> ReportOutcome.ForbiddenUnrecognised
            }
            // Retry-After is read only as whole seconds: "30" gives 30, while a missing or
            // non-integer value gives null.
            429 -> ReportOutcome.Throttled(retryAfter?.toIntOrNull())
            400 -> ReportOutcome.BadRequest
            401 -> ReportOutcome.Unauthorized
            else -> ReportOutcome.ServerOrTransportError
        }
    }

    // ── Signup ───────────────────────────────────────────────────────────────

    suspend fun signUp(email: String, password: String): SignUpOutcome {
        // Sent without a token; the reply is classified below.
        val body = JSONObject().put("email", email).put("password", password)
        return when (val outcome = send("/api/auth/signup", body = body)) {
            is DroidTransport.Outcome.Response -> {
                // The header and body are read before branching because several branches need
                // them; an unparseable body leaves json null.
                val retry = outcome.header("Retry-After")
                val json = runCatching { JSONObject(outcome.body) }.getOrNull()
                when {
                    // Any 2xx is success, and the body is not read.
                    outcome.status in 200..299 -> SignUpOutcome.Ok
                    // A 503 is EmailUnavailable only with that exact code; any other 503 drops to
                    // the generic failure at the end.
                    outcome.status == 503 && json?.optString("code") == "email_unavailable" ->
                        SignUpOutcome.EmailUnavailable
                    outcome.status == 429 -> SignUpOutcome.RateLimited(retry?.toIntOrNull())
                    // Field errors arrive as arrays keyed by field name; an email error wins over
                    // a password error when both are present.
                    outcome.status == 400 -> {
                        val email2 = json?.optJSONArray("email")
                        val pw2 = json?.optJSONArray("password")
                        when {
                            email2 != null && email2.length() > 0 -> SignUpOutcome.InvalidEmail
                            // Example: password ["Too short.", "Too common."] is joined into "Too
                            // short. Too common." for display.
                            pw2 != null && pw2.length() > 0 ->
                                SignUpOutcome.InvalidPassword(
                                    List(pw2.length()) { pw2.optString(it) }.joinToString(" ")
                                )
                            else -> SignUpOutcome.Failure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
                        }
                    }
                    // Status 0 is reached only after the 2xx, 503, 429 and 400 checks, none of
                    // which it can match.
                    outcome.status == 0 ->
                        SignUpOutcome.Transport("No response — the request did not complete.")
                    else -> SignUpOutcome.Failure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
                }
            }
            is DroidTransport.Outcome.Failure ->
                SignUpOutcome.Transport(outcome.detail)
        }
    }

    // ── Verify ───────────────────────────────────────────────────────────────

    suspend fun verifyCode(email: String, code: String): VerifyOutcome {
        // Plain POST with no token; only the status is inspected, so the body of a 400 is never
        // read.
        val body = JSONObject().put("email", email).put("code", code)
        return when (val outcome = send("/api/auth/verify", body = body)) {
            is DroidTransport.Outcome.Response ->
                when {
                    outcome.status in 200..299 -> VerifyOutcome.Ok
                    outcome.status == 400 -> VerifyOutcome.Invalid
                    outcome.status == 429 -> VerifyOutcome.RateLimited(
                        outcome.header("Retry-After")?.toIntOrNull()
                    )
                    outcome.status == 0 ->
                        VerifyOutcome.Transport("No response — the request did not complete.")
                    else -> VerifyOutcome.Failure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
                }
            is DroidTransport.Outcome.Failure ->
                VerifyOutcome.Transport(outcome.detail)
        }
    }

    // ── Session ──────────────────────────────────────────────────────────────

    suspend fun login(
        email: String,
        password: String,
        deviceLabel: String,
        deviceId: Int?,
        installId: String?,
    ): LoginOutcome {
        val body = JSONObject()
            .put("email", email)
            .put("password", password)
            .put("device_label", deviceLabel)
        // The optional ids are added only when known, so the key is left out of the body instead
        // of being sent as null.
        if (deviceId != null) body.put("device_id", deviceId)
        if (installId != null) body.put("install_id", installId)
        // Sent without a token, since a successful reply is what supplies one.
        return when (val outcome = send("/api/auth/login", body = body)) {
            is DroidTransport.Outcome.Response ->
                when {
                    outcome.status in 200..299 -> {
                        // The token must be a non-empty JSON string; a number, a missing key or an
                        // unreadable body all end in the Failure below.
                        val token = runCatching { JSONObject(outcome.body).opt("token") as? String }.getOrNull()
                        if (token.isNullOrEmpty()) {
                            LoginOutcome.Failure("Server answered HTTP ${outcome.status} but the token could not be read.")
                        } else {
                            // The reply also says whether a multi-device preference has been chosen.
                            val multiDeviceChosen = runCatching {
                                // The body is parsed a second time here, and a missing flag reads
                                // as false.
                                JSONObject(outcome.body).optBoolean("multi_device_chosen")
                            }.getOrDefault(false)
                            LoginOutcome.Ok(token, multiDeviceChosen)
                        }
                    }
                    // A 400 is reported as Invalid without reading the body.
                    outcome.status == 400 -> LoginOutcome.Invalid
                    // 409 with code:session_limit carries the account's session limit.
                    outcome.status == 409 -> {
                        val json = runCatching { JSONObject(outcome.body) }.getOrNull()
                        if (json?.optString("code") == "session_limit") {
                            // A session_limit reply without a numeric `limit` reports 0.
                            LoginOutcome.SessionLimit(json.optInt("limit", 0))
                        } else {
                            LoginOutcome.Failure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
                        }
                    }
                    outcome.status == 429 -> LoginOutcome.RateLimited(
                        outcome.header("Retry-After")?.toIntOrNull()
                    )
                    outcome.status == 0 ->
                        LoginOutcome.TransportFailure("No response — the request did not complete.")
                    else -> LoginOutcome.Failure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
                }
            is DroidTransport.Outcome.Failure ->
                LoginOutcome.TransportFailure(outcome.detail)
        }
    }

    // ── Sessions (the account's live sign-ins — list + revoke one) ──────────

    /** GET /api/auth/sessions — the account's live sessions. */
    suspend fun listSessions(token: String): SessionsOutcome =
        when (val outcome = send("/api/auth/sessions", method = "GET", token = token)) {
            is DroidTransport.Outcome.Response ->
                when {
                    // The getters throw on a missing `sessions` array or a missing id,
                    // signed_in_at or last_seen_at, and runCatching turns that into a null page,
                    // so one bad entry fails the whole list.
                    outcome.status in 200..299 -> {
                        val page = runCatching {
                            val json = JSONObject(outcome.body)
                            val list = json.getJSONArray("sessions")
                            // An absent `limit` defaults to 0 and an absent `multi_device_enabled`
                            // to false; per entry, label and current are optional.
                            SessionsPage(
                                json.optInt("limit"),
                                ArrayList(List(list.length()) { i ->
                                    val obj = list.getJSONObject(i)
                                    AuthSession(
                                        obj.getString("id"),
                                        obj.optString("label"),
                                        obj.getString("signed_in_at"),
                                        obj.getString("last_seen_at"),
                                        obj.optBoolean("current"),
                                    )
                                }),
                                json.optBoolean("multi_device_enabled"),
                            )
                        }.getOrNull()
                        // A null page means parsing threw; it is reported as a Failure naming the
                        // status.
                        if (page != null) SessionsOutcome.Ok(page)
                        else SessionsOutcome.Failure(
                            "Server answered HTTP ${outcome.status} but the sessions list could not be read."
                        )
                    }
                    outcome.status == 401 -> SessionsOutcome.Unauthorized
                    outcome.status == 0 ->
                        SessionsOutcome.Failure("No response — the request did not complete.")
                    else -> SessionsOutcome.Failure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
                }
            is DroidTransport.Outcome.Failure ->
                SessionsOutcome.Failure(outcome.detail)
        }

    /** DELETE /api/auth/sessions/{uuid} — revoke one of the account's live sessions. */
    suspend fun revokeSession(token: String, sessionId: String): RevokeSessionOutcome =
        when (val outcome = send("/api/auth/sessions/$sessionId", method = "DELETE", token = token)) {
            is DroidTransport.Outcome.Response ->
                when {
                    // Any 2xx is success and the reply body is ignored.
                    outcome.status in 200..299 -> RevokeSessionOutcome.Ok(Unit)
                    outcome.status == 401 -> RevokeSessionOutcome.Unauthorized
                    outcome.status == 0 ->
                        RevokeSessionOutcome.Failure("No response — the request did not complete.")
                    else -> RevokeSessionOutcome.Failure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
                }
            is DroidTransport.Outcome.Failure ->
                RevokeSessionOutcome.Failure(outcome.detail)
        }

    /** Registers the device and returns its id, or null when the registration failed. */
    suspend fun registerDevice(label: String, platform: String, token: String, installId: String?): Int? {
        // install_id is omitted when null, as in login.
        val body = JSONObject()
            .put("label", label)
            .put("platform", platform)
        if (installId != null) body.put("install_id", installId)
        // A transport failure or a non-2xx status returns null before the id is read.
        val result = postJson("/api/devices", body, token) ?: return null
        // A reply without `id`, or one that is not JSON, also gives null.
        return readIntField(result, "id")
    }

    /** POSTs [body] and returns the reply body of a 2xx answer, else null. */
    suspend fun postJson(path: String, body: JSONObject, token: String?): String? {
        val outcome = send(path, body = body, token = token)
        // A transport Failure collapses into null just like an error status, so callers cannot
        // tell the two apart.
        val response = outcome as? DroidTransport.Outcome.Response ?: return null
        return if (response.status in 200..299) response.body else null
    }

    /** The integer under [key] in a JSON [body], or null when it is absent or the body is unreadable. */
    fun readIntField(body: String, key: String): Int? =
        try {
            val json = JSONObject(body)
            // has() guards the key first, because optInt alone would turn a missing key into 0; a
            // key present with a non-numeric value still reads as 0.
            if (json.has(key)) json.optInt(key) else null
        } catch (e: Exception) {
            // Any parse error is swallowed into null.
            null
        }

    /** The platform's `android_id` for this install, or null where it is withheld. */
    fun getAndroidId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    // ── Family: create / join / leave / consent ──────────────────────────────

    /** Maps the reply to a family join onto a [MembershipOutcome]. */
    fun parseMembershipOutcome(status: Int, body: String, retryAfter: String?): MembershipOutcome = when {
        // A 2xx must carry `membership_id`; without it the join is reported as a Failure, not Ok.
        status in 200..299 -> {
            val id = readIntField(body, "membership_id")
            if (id != null) MembershipOutcome.Ok(id)
            else MembershipOutcome.Failure(
                "Server answered HTTP $status but the membership id could not be read."
            )
        }
        // A 400 maps straight to InvalidCode without reading the body.
        status == 400 -> MembershipOutcome.InvalidCode
        status == 401 -> MembershipOutcome.Unauthorized
        // Same whole-seconds Retry-After rule as the other rate-limit branches.
        status == 429 -> MembershipOutcome.RateLimited(retryAfter?.toIntOrNull())
        // No response: the request did not complete.
        status == 0 -> MembershipOutcome.TransportFailure(
            "No response — the request did not complete."
        )
        else ->
            MembershipOutcome.Failure(ApiDiagnostics.failureDetail(status, body))
    }

    /** POST /api/family creates a family with the given name. */
    suspend fun createFamily(name: String, token: String): CreateFamilyOutcome =
        when (val outcome = send("/api/family", body = JSONObject().put("name", name), token = token)) {
            is DroidTransport.Outcome.Response ->
                when {
                    // The new family's id comes from `id`; a 2xx without it becomes a Failure
                    // naming the status.
                    outcome.status in 200..299 ->
                        readIntField(outcome.body, "id")?.let { CreateFamilyOutcome.Ok(it) }
                            ?: CreateFamilyOutcome.Failure(
                                "Server answered HTTP ${outcome.status} but the new family's id could not be read."
                            )
                    // Only 401 is singled out; status 0 and every other code fall through to the
                    // generic failure detail.
                    outcome.status == 401 -> CreateFamilyOutcome.Unauthorized
                    else -> CreateFamilyOutcome.Failure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
                }
            is DroidTransport.Outcome.Failure ->
                CreateFamilyOutcome.Failure(outcome.detail)
        }

    /** POST /api/family/dissolve destroys the caller's own family, on their password. */
    suspend fun dissolveFamily(currentPassword: String, token: String): DissolveOutcome =
        when (val outcome = send(
            "/api/family/dissolve",
            body = JSONObject().put("current_password", currentPassword),
            token = token,
        )) {
            is DroidTransport.Outcome.Response ->
                when (outcome.status) {
                    // Status 0 is checked first; only an exact 200 is Ok, so any other 2xx takes
                    // the detail path below.
                    0 -> DissolveOutcome.Failure("No response — the request did not complete.")
                    200 -> DissolveOutcome.Ok
                    else -> {
                        // Prefer the server's own non-empty `detail` line.
                        val detail = try {
                            // Example: a 403 body {"detail": "Wrong password."} yields that text;
                            // an empty or missing detail, or a body that is not JSON, falls back
                            // to the diagnostics string.
                            JSONObject(outcome.body).optString("detail").takeIf { it.isNotEmpty() }
                        } catch (e: Exception) {
                            null
                        }
                        DissolveOutcome.Failure(detail ?: ApiDiagnostics.failureDetail(outcome.status, outcome.body))
                    }
                }
            is DroidTransport.Outcome.Failure ->
                DissolveOutcome.Failure(outcome.detail)
        }

    /** DELETE /api/me/delete — delete the signed-in account (requires the current password). */
    suspend fun deleteAccount(currentPassword: String, token: String): DeleteOutcome =
        when (val outcome = send(
            "/api/me/delete",
            method = "DELETE",
            body = JSONObject().put("current_password", currentPassword),
            token = token,
        )) {
            is DroidTransport.Outcome.Response ->
                when (outcome.status) {
                    // Here only 204 counts as success; a 200 goes to the error branch.
                    0 -> DeleteOutcome.Failure("No response — the request did not complete.")
                    204 -> DeleteOutcome.Ok
                    else -> {
                        // Prefer the server's own non-empty `detail` line.
                        val detail = try {
                            // The same detail preference as in dissolveFamily applies.
                            JSONObject(outcome.body).optString("detail").takeIf { it.isNotEmpty() }
                        } catch (e: Exception) {
                            null
                        }
                        DeleteOutcome.Failure(detail ?: ApiDiagnostics.failureDetail(outcome.status, outcome.body))
                    }
                }
            is DroidTransport.Outcome.Failure ->
                DeleteOutcome.Failure(outcome.detail)
        }

    /** POST /api/family/invite — issue an invite code, for a minor or not. */
    suspend fun createInvite(token: String, minor: Boolean): InviteOutcome =
        when (val outcome = send("/api/family/invite", body = JSONObject().put("is_minor", minor), token = token)) {
            is DroidTransport.Outcome.Response ->
                when {
                    outcome.status in 200..299 -> {
                        // The code must be a JSON string; a numeric value gives null, while an
                        // empty string still counts as Issued.
                        val code = runCatching { JSONObject(outcome.body).opt("code") as? String }.getOrNull()
                        if (code != null) InviteOutcome.Issued(code)
                        else InviteOutcome.Failure(
                            "Server answered HTTP ${outcome.status} but the invite code could not be read."
                        )
                    }
                    // Only 401 has its own result; status 0 and the rest fall to the generic
                    // failure detail.
                    outcome.status == 401 -> InviteOutcome.Unauthorized
                    else -> InviteOutcome.Failure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
                }
            is DroidTransport.Outcome.Failure ->
                InviteOutcome.Failure(outcome.detail)
        }

    /** POST /api/family/join joins the family matching an invite code. */
    suspend fun joinFamily(code: String, token: String): MembershipOutcome =
        when (val outcome = send(
            "/api/family/join",
            // Trim stray whitespace from a typed or pasted code.
            body = JSONObject().put("code", code.trim()),
            token = token,
        )) {
            is DroidTransport.Outcome.Response ->
                parseMembershipOutcome(outcome.status, outcome.body, outcome.header("Retry-After"))
            is DroidTransport.Outcome.Failure -> MembershipOutcome.TransportFailure(outcome.detail)
        }

    /** POST /api/family/leave leaves the caller's family. */
    suspend fun leaveFamily(token: String): LeaveOutcome =
        when (val outcome = send("/api/family/leave", body = null, token = token)) {
            // 404 counts as success: there is no membership left either way.
            is DroidTransport.Outcome.Response ->
                when {
                    outcome.status in 200..299 || outcome.status == 404 -> LeaveOutcome.Ok
                    // 401 is checked after the combined success test, so it never overlaps with
                    // 404.
                    outcome.status == 401 -> LeaveOutcome.Unauthorized
                    outcome.status == 0 ->
                        LeaveOutcome.Failure("No response — the request did not complete.")
                    else -> LeaveOutcome.Failure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
                }
            is DroidTransport.Outcome.Failure ->
                LeaveOutcome.Failure(outcome.detail)
        }

    /** Maps the reply to a consent or minor-flag change onto a [ConsentOutcome]. */
    fun consentOutcome(status: Int, body: String): ConsentOutcome {
        // Any 2xx is Ok before the body is looked at.
        if (status in 200..299) return ConsentOutcome.Ok
        if (status == 401) return ConsentOutcome.Unauthorized
        if (status == 0) return ConsentOutcome.TransportFailure("No response — the request did not complete.")
        // An unreadable body becomes the empty code, which matches neither known code below.
        val code = try {
            JSONObject(body).optString("code")
        } catch (e: Exception) {
            ""
        }
        // Example: a 403 with code not_permitted gives NotPermitted, while a 500 with an HTML body
        // gives TransportFailure carrying the diagnostics string.
        return when (code) {
            "consent_not_requested" -> ConsentOutcome.NotRequested
            "not_permitted" -> ConsentOutcome.NotPermitted
            else -> ConsentOutcome.TransportFailure(ApiDiagnostics.failureDetail(status, body))
        }
    }

    /** PATCH /api/memberships/{id}/consent — switch location sharing for a membership. */
    suspend fun setConsent(membershipId: Int, enabled: Boolean, token: String): ConsentOutcome =
        when (val outcome = send(
            "/api/memberships/$membershipId/consent",
            method = "PATCH",
            body = JSONObject().put("sharing_enabled", enabled),
            token = token,
        )) {
            is DroidTransport.Outcome.Response -> consentOutcome(outcome.status, outcome.body)
            is DroidTransport.Outcome.Failure -> ConsentOutcome.TransportFailure(outcome.detail)
        }

    /** PATCH /api/memberships/{id}/minor — flag a member as a minor or not.
     *  Reuses the [ConsentOutcome] classification. */
    suspend fun setMinor(membershipId: Int, minor: Boolean, token: String): ConsentOutcome =
        when (val outcome = send(
            "/api/memberships/$membershipId/minor",
            method = "PATCH",
            body = JSONObject().put("is_minor", minor),
            token = token,
        )) {
            is DroidTransport.Outcome.Response -> consentOutcome(outcome.status, outcome.body)
            is DroidTransport.Outcome.Failure -> ConsentOutcome.TransportFailure(outcome.detail)
        }

    /** PATCH /api/devices/{id} with the given fields. */
    suspend fun updateDevice(id: Int, body: JSONObject, token: String): ConsentOutcome =
        when (val outcome = send("/api/devices/$id", method = "PATCH", body = body, token = token)) {
            is DroidTransport.Outcome.Response ->
                when {
                    // Unlike consentOutcome, a 403 maps to NotPermitted without reading any code,
                    // and a 2xx body is not read.
                    outcome.status in 200..299 -> ConsentOutcome.Ok
                    outcome.status == 401 -> ConsentOutcome.Unauthorized
                    outcome.status == 403 -> ConsentOutcome.NotPermitted
                    outcome.status == 0 ->
                        ConsentOutcome.TransportFailure("No response — the request did not complete.")
                    else -> ConsentOutcome.TransportFailure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
                }
            is DroidTransport.Outcome.Failure -> ConsentOutcome.TransportFailure(outcome.detail)
        }

    // ── Members / history ─────────────────────────────────────────────────────

    /** A position fix, or null when a coordinate or a readable `recorded_at` is missing. */
    fun parseLatestFix(json: JSONObject): LocationFix? {
        // has() is needed because optDouble on a missing key would give NaN instead of rejecting
        // the fix.
        if (!json.has("latitude") || !json.has("longitude")) return null
        val recordedAt = try {
            // A missing recorded_at reads as the empty string, which fails to parse; the text must
            // carry an offset such as Z or +02:00 and is converted to epoch milliseconds.
            OffsetDateTime.parse(json.optString("recorded_at")).toInstant().toEpochMilli()
        } catch (e: Exception) {
            return null
        }
        // An absent accuracy_m is reported as 0.0.
        return LocationFix(
            latitude = json.optDouble("latitude"),
            longitude = json.optDouble("longitude"),
            accuracyM = json.optDouble("accuracy_m", 0.0),
            timestampMs = recordedAt,
        )
    }

    /** One member entry, or null when required fields are missing. */
    fun parseMember(json: JSONObject): Member? {
        // Both keys are required; without either, the entry is dropped by the caller's mapNotNull.
        if (!json.has("membership_id") || !json.has("email")) return null
        val email = json.optString("email")
        // An empty or missing display_name falls back to the email.
        val name = json.optString("display_name").takeIf { it.isNotEmpty() } ?: email
        // A missing array gives an empty list, non-object entries are dropped, and per-device
        // fields default to 0 or empty strings.
        val devices = json.optJSONArray("devices")?.let { arr ->
            List(arr.length()) { idx ->
                arr.optJSONObject(idx)?.let { d ->
                    MemberDevice(
                        id = d.optInt("id"),
                        label = d.optString("label"),
                        alias = d.optString("alias"),
                        platform = d.optString("platform"),
                    )
                }
            }.filterNotNull()
        }.orEmpty()
        // The flags default to false when absent; a missing `latest`, or one that parseLatestFix
        // rejects, leaves the position null.
        return Member(
            json.optInt("membership_id"),
            email,
            name,
            devices,
            json.optBoolean("is_minor"),
            json.optBoolean("sharing_enabled"),
            json.optBoolean("sharing_requested"),
            json.optJSONObject("latest")?.let { parseLatestFix(it) },
        )
    }

    /** The member objects of a `GET /api/family/members` body, skipping entries without a usable id. */
    fun parseMemberList(body: String): List<Member> {
        // getJSONArray and getJSONObject throw on a missing `members` key or a non-object entry;
        // listMembers catches that, so such a body fails the whole list.
        val arr = JSONObject(body).getJSONArray("members")
        // Entries that parseMember rejects are skipped instead of failing the list.
        return (0 until arr.length()).mapNotNull { idx -> parseMember(arr.getJSONObject(idx)) }
    }

    /** `GET /api/family/members` — active members of the caller's family. */
    suspend fun listMembers(token: String): MembersOutcome =
        when (val outcome = send("/api/family/members", method = "GET", token = token)) {
            is DroidTransport.Outcome.Response ->
                when {
                    // Only an exact 200 is read; any other 2xx reaches the generic failure.
                    outcome.status == 200 ->
                        runCatching { parseMemberList(outcome.body) }
                            .map { MembersOutcome.Ok(it) }
                            .getOrElse {
                                MembersOutcome.Failure(
                                    "Server answered HTTP ${outcome.status} but the members list could not be read."
                                )
                            }
                    outcome.status == 401 -> MembersOutcome.Unauthorized
                    // 403 gets its own Forbidden result, distinct from a generic failure.
                    outcome.status == 403 -> MembersOutcome.Forbidden
                    outcome.status == 0 ->
                        MembersOutcome.Failure("No response — the request did not complete.")
                    else -> MembersOutcome.Failure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
                }
            is DroidTransport.Outcome.Failure ->
                MembersOutcome.Failure(outcome.detail)
        }

    /** The signed-in account, or null on any outcome but a readable reply. */
    suspend fun fetchMe(token: String): MeResponse? =
        (fetchAccount(token) as? MeOutcome.Ok)?.me

    /** [fetchMe] for a token that may be missing (no account without one). */
    suspend fun loadAccount(token: String?): MeResponse? = token?.let { fetchMe(it) }

    /** The session token is sent as `Authorization: Token …`. */
    suspend fun fetchAccount(token: String): MeOutcome =
        when (val outcome = send("/api/me", method = "GET", token = token)) {
            is DroidTransport.Outcome.Response ->
                when (outcome.status) {
                    // Fields are read with opt readers, so missing keys get defaults; a body that
                    // is not a JSON object throws and becomes the Failure below.
                    200 -> runCatching {
                        val json = JSONObject(outcome.body)
                        // Without a `membership` object, the account carries a null membership.
                        val mj = json.optJSONObject("membership")
                        val me = MeResponse(
                            json.optString("email"),
                            mj?.let { m ->
                                Membership(
                                    m.optInt("id"),
                                    m.optString("family_name"),
                                    m.optString("role"),
                                    m.optBoolean("is_minor"),
                                    m.optBoolean("sharing_enabled"),
                                    m.optBoolean("sharing_requested"),
                                    m.optString("organizer_email"),
                                )
                            },
                            json.optJSONArray("devices")?.let { arr ->
                                List(arr.length()) { idx ->
                                    arr.optJSONObject(idx)?.let { d ->
                                        MeDevice(
                                            d.optInt("id"),
                                            d.optString("label"),
                                            d.optString("alias"),
                                            d.optString("display_name")
                                                .takeIf { it.isNotEmpty() },
                                            d.optString("platform"),
                                            d.optString("last_seen_at")
                                                .takeIf { it.isNotEmpty() },
                                        )
                                    }
                                }.filterNotNull()
                            } ?: emptyList<MeDevice>(),
                        )
                        // An empty display_name or last_seen_at has already been turned into null,
                        // and a missing devices array into an empty list.
                        MeOutcome.Ok(me)
                    }.getOrElse {
                        MeOutcome.Failure(
                            "Server answered HTTP ${outcome.status} but the account read could not be decoded."
                        )
                    }
                    // 401 maps to Unauthorized; only 200 is parsed, so other 2xx codes reach the
                    // generic failure.
                    401 -> MeOutcome.Unauthorized
                    0 -> MeOutcome.Failure("No response — the request did not complete.")
                    else -> MeOutcome.Failure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
                }
            is DroidTransport.Outcome.Failure -> MeOutcome.Failure(outcome.detail)
        }

    /** Maps the reply to a history request onto a page, or the reason there is none. */
    fun parseHistoryPage(status: Int, body: String): HistoryPaging.PageResult {
        // Status 0 is handled before the status switch, so a missing reply never reaches the 200
        // parsing.
        if (status == 0) {
            return HistoryPaging.PageResult.Transport("No response — the request did not complete.")
        }
        return when (status) {
            200 -> {
                val page = try {
                    val json = JSONObject(body)
                    // A missing `points` array yields an empty page, not a failure.
                    val points = json.optJSONArray("points")
                    val fixes = if (points == null) {
                        emptyList()
                    } else {
                        (0 until points.length()).mapNotNull { idx -> parseLatestFix(points.getJSONObject(idx)) }
                    }
                    val next = json.optJSONObject("next")
                    // A cursor is built only when `next` has both before and before_id; otherwise
                    // the page carries a null cursor.
                    val cursor = if (next != null && next.has("before") && next.has("before_id")) {
                        HistoryCursor(next.optString("before"), next.optInt("before_id"))
                    } else {
                        null
                    }
                    HistoryPaging.PageResult.Page(fixes, cursor)
                } catch (e: Exception) {
                    null
                }
                // Any exception while reading the page becomes this Failed result.
                page ?: HistoryPaging.PageResult.Failed("Server answered HTTP 200 but the page could not be read.")
            }
            // A 400 is reported as BadCursor without reading the body.
            400 -> HistoryPaging.PageResult.BadCursor
            403 -> {
                val json = try {
                    JSONObject(body)
                } catch (e: Exception) {
                    null
                }
                when (json?.optString("code")) {
                    "sharing_paused" -> HistoryPaging.PageResult.SharingPaused
                    "not_permitted" -> HistoryPaging.PageResult.NotPermitted
                    else -> {
                        // Without a known code, a detail that mentions a pause still counts as one.
                        val detail = json?.optString("detail")?.lowercase(Locale.ROOT)
                        // The detail was lowercased with Locale.ROOT so matching ignores the
                        // device language. Example: "Sharing is Paused." contains "paused" and
                        // gives SharingPaused; an unreadable body leaves detail null and gives
                        // NotPermitted.
                        if (detail != null && detail.contains("paused")) {
                            HistoryPaging.PageResult.SharingPaused
                        } else {
                            HistoryPaging.PageResult.NotPermitted
                        }
                    }
                }
            }
            else -> HistoryPaging.PageResult.Failed(ApiDiagnostics.failureDetail(status, body))
        }
    }

    /**
     * `GET /api/members/{id}/history` - one page of coordinates.
     *
     * [cursor] is the keyset position to resume from, or null for the first page:
     * the resulting URL then has no query string.
     */
    suspend fun fetchHistory(
        membershipId: Int,
        token: String,
        cursor: HistoryCursor? = null,
    ): HistoryPaging.PageResult {
        // The first page has no query; a resume page carries both keyset parts.
        val path = if (cursor == null) {
            "/api/members/$membershipId/history"
        } else {
            // The before text is form-encoded as UTF-8, so a "+" in it is sent as %2B and a space
            // as "+"; before_id is an Int and needs no encoding.
            val before = java.net.URLEncoder.encode(cursor.before, "UTF-8")
            "/api/members/$membershipId/history?before=$before&before_id=${cursor.beforeId}"
        }
        // A transport failure becomes a Transport page result, and every Response goes through
        // parseHistoryPage.
        return when (val outcome = send(path, method = "GET", token = token)) {
            is DroidTransport.Outcome.Response -> parseHistoryPage(outcome.status, outcome.body)
            is DroidTransport.Outcome.Failure -> HistoryPaging.PageResult.Transport(outcome.detail)
        }
    }

    /**
     * Posts the email, reset code and new password together with the same device fields as login,
     * and on success returns a session token just as login does.
     */
    suspend fun resetPassword(
        email: String,
        code: String,
        password: String,
        deviceLabel: String,
        deviceId: Int?,
        installId: String?,
    ): ResetOutcome {
        val body = JSONObject()
            .put("email", email)
            .put("code", code)
            .put("password", password)
            .put("device_label", deviceLabel)
        // As in login, unknown ids are left out of the body.
        if (deviceId != null) body.put("device_id", deviceId)
        if (installId != null) body.put("install_id", installId)
        // Sent without a token, since a successful reply supplies a new one.
        return when (val outcome = send("/api/auth/reset-password", body = body)) {
            is DroidTransport.Outcome.Response ->
                when {
                    outcome.status in 200..299 -> {
                        // The token must be a non-empty JSON string, or the reset is reported as a
                        // Failure.
                        val token = runCatching { JSONObject(outcome.body).opt("token") as? String }.getOrNull()
                        if (token.isNullOrEmpty()) {
                            ResetOutcome.Failure("Server answered HTTP ${outcome.status} but the token could not be read.")
                        } else {
                            // Same token handling as login.
                            val multiDeviceChosen = runCatching {
                                JSONObject(outcome.body).optBoolean("multi_device_chosen")
                            }.getOrDefault(false)
                            ResetOutcome.Ok(token, multiDeviceChosen)
                        }
                    }
                    outcome.status == 400 -> {
                        // Both failures are a 400: an invalid/missing code, and a
                        // weak password. Distinguish the latter by the `password`
                        // field in the body, which carries the joined validator
                        // messages — mirroring signup's InvalidPassword.
                        val passwordErrors = runCatching {
                            // An unreadable body, or a `password` key that is not an array, gives
                            // null, so the 400 is read as InvalidCode.
                            JSONObject(outcome.body).optJSONArray("password")
                        }.getOrNull()
                        if (passwordErrors != null && passwordErrors.length() > 0) {
                            ResetOutcome.InvalidPassword(
                                List(passwordErrors.length()) { passwordErrors.optString(it) }.joinToString(" ")
                            )
                        } else {
                            ResetOutcome.InvalidCode
                        }
                    }
                    // Only the explicit no_account code counts as a missing account;
                    // any other 404 is a plain failure.
                    outcome.status == 404 -> {
                        val json = runCatching { JSONObject(outcome.body) }.getOrNull()
                        // An unreadable body leaves json null, which also takes the Failure
                        // branch.
                        if (json?.optString("code") == "no_account") ResetOutcome.NoAccount
                        else ResetOutcome.Failure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
                    }
                    // Same whole-seconds Retry-After rule as the other rate-limit branches.
                    outcome.status == 429 -> ResetOutcome.RateLimited(
                        outcome.header("Retry-After")?.toIntOrNull()
                    )
                    outcome.status == 0 ->
                        ResetOutcome.TransportFailure("No response — the request did not complete.")
                    else -> ResetOutcome.Failure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
                }
            is DroidTransport.Outcome.Failure ->
                ResetOutcome.TransportFailure(outcome.detail)
        }
    }

    /** PATCH /api/auth/multi-device — switch the multi-device preference; the reply
     *  also counts the sessions it revoked. */
    suspend fun setMultiDevice(token: String, enabled: Boolean): MultiDeviceOutcome =
        when (val outcome = send(
            "/api/auth/multi-device",
            method = "PATCH",
            body = JSONObject().put("multi_device_enabled", enabled),
            token = token,
        )) {
            is DroidTransport.Outcome.Response ->
                when {
                    // `multi_device_enabled` is read with getBoolean, so a reply missing it
                    // becomes the Failure below, while `revoked` defaults to 0.
                    outcome.status in 200..299 ->
                        runCatching {
                            val json = JSONObject(outcome.body)
                            MultiDeviceOutcome.Ok(
                                json.getBoolean("multi_device_enabled"),
                                json.optInt("revoked"),
                            )
                        }.getOrElse {
                            MultiDeviceOutcome.Failure(
                                "Server answered HTTP ${outcome.status} but the setting could not be read."
                            )
                        }
                    // 401 maps to Unauthorized; status 0 and all other codes become Failure
                    // results.
                    outcome.status == 401 -> MultiDeviceOutcome.Unauthorized
                    outcome.status == 0 ->
                        MultiDeviceOutcome.Failure("No response — the request did not complete.")
                    else -> MultiDeviceOutcome.Failure(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
                }
            is DroidTransport.Outcome.Failure ->
                MultiDeviceOutcome.Failure(outcome.detail)
        }

}
