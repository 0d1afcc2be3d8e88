package org.dalvenex.app.api

import app.api.AccountApi
import app.api.ApiClient
import app.api.ChildCreated
import app.api.ConnectResult
import app.api.InviteOutcome
import app.api.MembershipResult
import app.api.childCreator
import org.json.JSONObject
import server.StandInServer

// Arrangements shared by the API tests. Pairing and the reads marked below have no app call in
// app/api yet, so they go to the stand-in server's own routes over the app's transport.

const val PASSWORD = "long-password-1"

/** A verified account signed in through the app's login; the session token. */
suspend fun signedIn(server: StandInServer, email: String, install: String = "install-$email"): String {
    server.createAccount(email, PASSWORD)
    return (AccountApi.login(email, PASSWORD, "Pixel 8", null, install) as ConnectResult.Ok).token
}

/** The organizer's and the member's tokens, and the member's membership id. */
data class Family(val organizer: String, val member: String, val memberId: Int)

/** Ann organizes "Hill", Bob and then each of [others] join with her invitation; [minor] is its flag. */
suspend fun family(server: StandInServer, minor: Boolean = false, vararg others: String): Family {
    val ann = signedIn(server, "ann@example.org")
    AccountApi.createFamily("Hill", ann)
    suspend fun join(token: String) =
        (AccountApi.joinFamily((AccountApi.createInvite(ann, minor) as InviteOutcome.Issued).code, token) as MembershipResult.Ok).membershipId
    val bob = signedIn(server, "bob@example.org")
    return Family(ann, bob, join(bob)).also { others.forEach { join(signedIn(server, it)) } }
}

/** A child created through the app's childCreator; its id. */
suspend fun newChild(parentToken: String, name: String = "Mia"): Int =
    (childCreator(name, "6-9", true, parentToken) as ChildCreated).childId

/** The server's JSON answer of a route the app has no call for (2xx expected). */
fun serverRoute(path: String, method: String, authorization: String?, body: JSONObject? = null): JSONObject {
    val r = ApiClient.request(path, method, authorization, emptyMap(), body) as ApiClient.Result.Returned
    check(r.status in 200..299) { "$method $path -> ${r.status} ${r.body}" }
    return JSONObject(r.body)
}

/** Pairs a device to the child (pairing code, then redemption, as the child's phone would): its device token and paired-device id. */
fun pairDevice(parentToken: String, childId: Int): Pair<String, Int> {
    val code = serverRoute("/api/children/$childId/pairing-code", "POST", "Token $parentToken").getString("code")
    val paired = serverRoute("/api/pairing/redeem", "POST", null, JSONObject().put("code", code).put("label", "Mia's tablet"))
    return paired.getString("device_token") to paired.getInt("paired_device_id")
}
