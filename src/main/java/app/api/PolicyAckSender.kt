/*
 * Reports to the server which policy version the device applied, along with its health flags,
 * optional usage for a date and its launchable apps, using the Device scheme with the device id.
 */
package app.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * POST the device policy acknowledgement; returns the flags from the response on success, `null` on any failure.
 */
internal suspend fun policyAckSender(appliedVersion: Int, health: DeviceHealth, usage: DeviceUsage?, deviceId: String, apps: List<app.chat.AppInfo> = emptyList()): AckResult? {
    val body = JSONObject().put("applied_version", appliedVersion)
    val healthJson = JSONObject().put("usage_access", health.usageAccess).put("overlay", health.overlay).put("device_admin", health.deviceAdmin).put("app_version", "1.0.2")
    // Optional health values are added only when non-null, so unknown ones are left out of the
    // JSON rather than sent as null.
    health.webFilter?.let { healthJson.put("web_filter", it) }
    health.muted?.let { healthJson.put("muted", it) }
    health.mediaVolume?.let { healthJson.put("media_volume", it) }
    health.notifications?.let { healthJson.put("notifications", it) }
    body.put("health", healthJson)
    usage?.let { body.put("usage", JSONObject().put("date", it.date).put("used_minutes", it.usedMinutes)) }
    // The launchable apps, for the organizer's app pickers.
    body.put("apps", org.json.JSONArray(apps.map { JSONObject().put("package_name", it.packageName).put("label", it.label) }))
    val ackAuth = "Device $deviceId"
    val resp = withContext(Dispatchers.IO, HttpRequest("/api/device/policy/ack", "POST", ackAuth, body = body))
    // Any 2xx returns an AckResult even when the body is unreadable, in which case both flags are
    // null. Each flag is null when its key is absent or not a boolean, and a non-2xx reply or a
    // transport failure falls through to null.
    resp.toErrorInfo()?.let { (status, responseBody) ->
        if (status in 200..299) return AckResult(
            responseBody?.let { try { val json = JSONObject(it); if (json.has("location_sharing")) json.getBoolean("location_sharing") else null } catch (_: Exception) { null } },
            responseBody?.let { try { val json = JSONObject(it); if (json.has("muted")) json.getBoolean("muted") else null } catch (_: Exception) { null } }
        )
    }
    return null
}
