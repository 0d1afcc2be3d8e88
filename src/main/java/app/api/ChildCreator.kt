/*
 * Creates a child record for the signed-in parent by posting the name, age band and guardianship
 * attestation as JSON, authorized as "Token <token>". The reply is mapped to ChildCreated,
 * ChildCreationUnauthorized or Failure.
 */
package app.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.dalvenex.app.core.ApiDiagnostics

/**
 * POST /api/children with the parent's session token.
 * 201 → ChildCreated{childId} · 401 → ChildCreationUnauthorized · anything else → Failure(detail).
 */
suspend fun childCreator(name: String, ageBand: String, guardianshipAttested: Boolean, token: String): Any {
    val body = JSONObject()
        .put("name", name)
        .put("age_band", ageBand)
        .put("guardianship_attested", guardianshipAttested)
    val childAuth = "Token $token"
    return when (val resp = withContext(Dispatchers.IO, HttpRequest("/api/children", "POST", childAuth, body = body))) {
        is TransportFault -> Failure(resp.detail)
        is ChatResponse -> {
            val status = resp.status
            val responseBody = resp.body
            // Only exactly 201 counts as success; a 200 goes to the generic Failure branch.
            when (status) {
                201 -> {
                    // The id is read only from a 201 body; a null body, non-JSON text or a missing
                    // or unreadable id makes childId null, so that 201 still ends as Failure.
                    val childId = try { JSONObject(responseBody).getInt("id") } catch (_: Exception) { null }
                    if (childId != null) ChildCreated(childId)
                    else Failure("Server answered HTTP 201 but the new child's id could not be read.")
                }
                // A 401 is returned as ChildCreationUnauthorized, not as a Failure.
                401 -> ChildCreationUnauthorized
                else -> Failure(
                    detail = ApiDiagnostics.failureDetail(
                        status,
                        responseBody,
                    ),
                )
            }
        }
    }
}
