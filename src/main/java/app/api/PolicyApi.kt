package app.api

import app.onboarding.ScheduleDraft
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.dalvenex.app.core.ApiDiagnostics
import org.json.JSONArray
import org.json.JSONObject

/** One app of a child device's inventory, as the device last reported it. */
data class InventoryApp(val packageName: String, val label: String)

/** A child's policy as the organizer reads it, with the revision a save must quote. */
class ChildPolicyResponse(val policy: ChildPolicy, val revision: String)

/** Minutes a child used on a day (today unless asked), over all its devices. */
class RollingUsage(val date: String, val minutes: Int, val dailyLimitMinutes: Int?)

/**
 * GET /api/children/{childId}/devices with the organizer's session token: each paired device with
 * its app inventory and latest usage, or null when they could not be read. Blocking.
 */
fun fetchDeviceInventories(childId: Int, token: String): List<DeviceInventory>? {
    val outcome = DroidTransport.execute("/api/children/$childId/devices", "GET", "Token $token", emptyMap(), null)
    if (outcome !is DroidTransport.Outcome.Response || outcome.status != 200) return null
    return runCatching {
        val rows = JSONObject(outcome.body).getJSONArray("devices")
        (0 until rows.length()).map { i -> parseInventory(rows.getJSONObject(i)) }
    }.getOrNull()
}

private fun parseInventory(d: JSONObject): DeviceInventory {
    val apps = ArrayList<InventoryApp>()
    val list = d.optJSONArray("apps") ?: JSONArray()
    for (k in 0 until list.length()) {
        when (val a = list.opt(k)) {
            is String -> apps.add(InventoryApp(a, a))
            is JSONObject -> {
                val pkg = a.optString("package_name", a.optString("package", ""))
                if (pkg.isNotEmpty()) apps.add(InventoryApp(pkg, a.optString("label", pkg)))
            }
        }
    }
    val usage = d.optJSONObject("usage")?.let { u -> DeviceUsage(u.getString("date"), u.getInt("used_minutes")) }
    return DeviceInventory(
        d.optInt("paired_device_id", d.optInt("id")),
        d.optString("platform", "android"),
        d.optString("label", ""),
        d.optString("inventory_synced_at").takeIf { !d.isNull("inventory_synced_at") && it.isNotEmpty() },
        apps,
        usage,
        d.optString("usage_synced_at").takeIf { !d.isNull("usage_synced_at") && it.isNotEmpty() },
    )
}

/** GET /api/children/{childId}/policy: the policy and its revision; 401 drops the session. Blocking. */
fun fetchChildPolicy(childId: Int, token: String): PolicyResult =
    policyResult(DroidTransport.execute("/api/children/$childId/policy", "GET", "Token $token", emptyMap(), null))

/**
 * PUT /api/children/{childId}/policy {document, revision}. The server refuses a revision that is
 * no longer its own (409 revision_conflict): that comes back as [PolicyResult.Failed] with its
 * detail, and the editor reloads. Blocking; the screen calls it from its coroutine.
 */
suspend fun saveChildPolicy(childId: Int, token: String, draft: ScheduleDraft, revision: String?): PolicyResult =
    withContext(Dispatchers.IO) {
        val body = JSONObject().put("document", draft.toJson())
        if (revision != null) body.put("revision", revision)
        policyResult(
            DroidTransport.execute(
                "/api/children/$childId/policy", "PUT", "Token $token", emptyMap(), body,
            ),
        )
    }

private fun policyResult(outcome: DroidTransport.Outcome): PolicyResult = when (outcome) {
    is DroidTransport.Outcome.Failure -> PolicyResult.Failed(outcome.detail)
    is DroidTransport.Outcome.Response -> when (outcome.status) {
        200 -> runCatching {
            val json = JSONObject(outcome.body)
            val policy = json.getJSONObject("policy")
            PolicyResult.Loaded(
                ChildPolicyResponse(ChildPolicy(policy.getInt("version"), policy.getJSONObject("document").toString()), json.getString("revision")),
            )
        }.getOrElse { PolicyResult.Failed("Server answered HTTP 200 but the policy could not be read.") }
        401 -> PolicyResult.Unauthorized
        else -> PolicyResult.Failed(ApiDiagnostics.failureDetail(outcome.status, outcome.body))
    }
}

/** The organizer's reads of a child's usage. */
object UsageApi {
    /** GET /api/children/{childId}/usage: today's minutes over the child's devices, or null. */
    suspend fun fetchRollingUsage(token: String, childId: Int): RollingUsage? = withContext(Dispatchers.IO) {
        val outcome = DroidTransport.execute("/api/children/$childId/usage", "GET", "Token $token", emptyMap(), null)
        if (outcome !is DroidTransport.Outcome.Response || outcome.status != 200) return@withContext null
        runCatching {
            val json = JSONObject(outcome.body)
            RollingUsage(
                json.getString("date"), json.getInt("minutes"),
                if (json.has("daily_limit_minutes") && !json.isNull("daily_limit_minutes")) json.getInt("daily_limit_minutes") else null,
            )
        }.getOrNull()
    }
}

/**
 * GET /api/children/{childId}/devices, read as the child's paired devices with their sync state and
 * last reported health (the volume picker's hints), or an empty list. Blocking.
 */
fun fetchChildDevices(childId: Int, token: String): List<ChildDeviceEntry> {
    val outcome = DroidTransport.execute("/api/children/$childId/devices", "GET", "Token $token", emptyMap(), null)
    if (outcome !is DroidTransport.Outcome.Response || outcome.status != 200) return emptyList()
    return runCatching {
        val rows = JSONObject(outcome.body).getJSONArray("devices")
        (0 until rows.length()).map { i ->
            val d = rows.getJSONObject(i)
            val h = d.optJSONObject("health")
            ChildDeviceEntry(
                d.getInt("id"), d.optString("platform", "android"), d.optString("label", ""), d.optBoolean("muted"),
                d.optInt("applied_version"), d.optString("last_synced_at").takeIf { !d.isNull("last_synced_at") && it.isNotEmpty() },
                h?.let {
                    DeviceHealth(
                        it.optBoolean("usage_access"), it.optBoolean("overlay"), it.optBoolean("device_admin"), it.optString("app_version", ""),
                        if (it.has("web_filter")) it.optBoolean("web_filter") else null,
                        if (it.has("muted")) it.optBoolean("muted") else null,
                        if (it.has("media_volume")) it.optInt("media_volume") else null,
                        if (it.has("notifications")) it.optBoolean("notifications") else null,
                    )
                },
            )
        }
    }.getOrDefault(emptyList())
}
